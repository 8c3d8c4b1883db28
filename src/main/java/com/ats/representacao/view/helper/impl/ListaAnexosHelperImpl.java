/*
 * Lists the attachments of a representation order through the generic attachment helper, changing
 * only the default maximum of rows to 15.
 */
package com.ats.representacao.view.helper.impl;

import com.ats.basico.model.pojo.Anexo;
import com.ats.basico.view.helper.impl.AnexoHelperImpl;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.representacao.model.pojo.PedidoRepresentacao;

public class ListaAnexosHelperImpl<Bean extends DialogoBean,Pojo extends PedidoRepresentacao> extends AnexoHelperImpl<Bean, Pojo, Anexo> {
	
	private static final long serialVersionUID = 1005412573881266841L;
	
	@Override
	public int getDefaultMaximoLinhas() {
		
		return 15;
	}
}
