/*
 * A row of the boleto and remittance screens: a receivable document and whether the user ticked it.
 */
package com.ats.cobrancaeletronica.model.pojo.auxiliar;

import com.ats.financeiro.model.pojo.DocumentoReceber;

import java.io.Serializable;

public class EmissaoBoleto implements Serializable {

	private static final long serialVersionUID = -1795460442418542208L;

	private DocumentoReceber documento;

	private Boolean selecionado;

	public EmissaoBoleto() {
	}

	public EmissaoBoleto(DocumentoReceber documento) {
		this.documento = documento;
	}

	public DocumentoReceber getDocumento() {
		return documento;
	}

	public void setDocumento(DocumentoReceber documento) {
		this.documento = documento;
	}

	/**
	 * @return se a linha foi marcada (falso quando nunca foi)
	 */
	public Boolean getSelecionado() {
		return selecionado != null && selecionado;
	}

	public void setSelecionado(Boolean selecionado) {
		this.selecionado = selecionado;
	}

}
