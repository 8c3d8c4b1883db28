/*
 * Attachment helper for DocumentoPagar pojos whose only change is a default maximum of 4 grid
 * rows.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.basico.model.pojo.Anexo;
import com.ats.basico.view.helper.impl.AnexoHelperImpl;
import com.ats.financeiro.model.pojo.DocumentoPagar;
import com.ats.framework.view.bean.DialogoBean;

public class AnexosDocumentoPagarHelperImpl<Bean extends DialogoBean, Pojo extends DocumentoPagar>extends AnexoHelperImpl<Bean, Pojo, Anexo> {


	private static final long serialVersionUID = -7533873231497141677L;

	public int getDefaultMaximoLinhas() {
		return 4;
	}

}
