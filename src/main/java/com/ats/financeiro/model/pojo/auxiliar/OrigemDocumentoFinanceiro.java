/*
 * Where a receivable came from, as shown on the card reconciliation screens: the receivable, the
 * acronym of the kind of origin (order, invoice, coupon, liquidation) and the person. Each kind of
 * origin extends it with its own data.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import java.io.Serializable;

public class OrigemDocumentoFinanceiro implements Serializable {

	private static final long serialVersionUID = -8164388608748500759L;

	private Long documentoId;
	private String siglaOrigem;
	private String codigoPessoa;
	private String nomePessoa;

	public Long getDocumentoId() {
		return documentoId;
	}

	public void setDocumentoId(Long documentoId) {
		this.documentoId = documentoId;
	}

	public String getSiglaOrigem() {
		return siglaOrigem;
	}

	public void setSiglaOrigem(String siglaOrigem) {
		this.siglaOrigem = siglaOrigem;
	}

	public String getCodigoPessoa() {
		return codigoPessoa;
	}

	public void setCodigoPessoa(String codigoPessoa) {
		this.codigoPessoa = codigoPessoa;
	}

	public String getNomePessoa() {
		return nomePessoa;
	}

	public void setNomePessoa(String nomePessoa) {
		this.nomePessoa = nomePessoa;
	}
}
