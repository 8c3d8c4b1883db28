package com.ats.financeiro.view.bean;

import com.ats.financeiro.model.pojo.Documento;
import com.ats.framework.view.bean.DialogoBean;

/*
 * Interface comum para Bean Dialogo Prorrogacao do Documento.
 */
public interface ProrrogacaoDocumentoDialogoBean extends DialogoBean {

	/**
	 * Retorna atributo Documento
	 * 
	 * @return atributo Documento
	 */
	Documento getDocumento();

	/**
	 * Define atributo documento
	 * 
	 * @param documento
	 *            atributo documento
	 */
	void setDocumento(Documento documento);
}
