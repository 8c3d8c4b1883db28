/*
 * Popup contract that can also be cleared. It receives its LoteDocumento master through setMestre
 * and exposes no getter for it.
 */
package com.ats.financeiro.view.helper;

import com.ats.financeiro.model.pojo.LoteDocumento;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.PopupHelper;

public interface ReajusteParcelasHelper extends PopupHelper, LimpavelHelper {

	public void setMestre(LoteDocumento mestre);
}
