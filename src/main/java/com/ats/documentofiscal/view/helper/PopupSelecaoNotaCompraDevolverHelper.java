/*
 * Declares a clearable popup that works with a generic DialogoBean. Apart from clearing, the only
 * way it ends is cancelar.
 */
package com.ats.documentofiscal.view.helper;

import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.PopupHelper;

public interface PopupSelecaoNotaCompraDevolverHelper extends PopupHelper, LimpavelHelper {

	public void setBean(final DialogoBean bean);
	public String cancelar();

}
