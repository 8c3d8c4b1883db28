/*
 * Declares a popup whose only extra input is a view name, passed as a string.
 */
package com.ats.documentofiscal.view.helper;

import com.ats.framework.view.helper.PopupHelper;

public interface PopupSaldoOrdemCompraHelper extends PopupHelper {

	public void setNomeview(final String nomeview);

}
