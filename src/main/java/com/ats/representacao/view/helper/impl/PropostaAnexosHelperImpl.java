/*
 * Manages a proposal's attachments: base validation runs first, then only .doc and .pdf names
 * pass, and download is always enabled.
 */
package com.ats.representacao.view.helper.impl;

import com.ats.basico.model.pojo.Anexo;
import com.ats.basico.view.helper.impl.AnexoHelperImpl;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.representacao.model.pojo.Proposta;

public class PropostaAnexosHelperImpl<Bean extends DialogoBean,Pojo extends Proposta> extends AnexoHelperImpl<Bean, Pojo, Anexo> {
	
	private static final long serialVersionUID = 1005412573881266841L;

	@Override
	public int getDefaultMaximoLinhas() {
		
		return 15;
	}
	
	@Override
	protected void valida() {
		
		super.valida();
		
		// The extension from retornaExtensao is lowercased, so case does not matter; anything
		// other than .doc or .pdf adds the message, and valida throws.
		if (!retornaExtensao(getAnexo().getName()).toLowerCase().equals(".doc") &&
				!retornaExtensao(getAnexo().getName()).toLowerCase().equals(".pdf")) {
			new ValidationDSL().adiciona(new ListaMensagens("Formato inválido, os formatos suportado são: doc e pdf.")).valida();
		}
	}
	
	@Override
	public boolean isBaixarEnabled() {
		return true;
	}
}
