/*
 * Row of the general account-balance query: a cash account (code, description and debit or
 * credit side) with a value. Summary rows are of this class; the rows that come from movements and
 * documents are SaldoGeralContasDetalhe.
 */
package com.ats.caixa.model.pojo.consulta;

import java.io.Serializable;

public class SaldoGeralContasGeneric implements Serializable {

	private static final long serialVersionUID = -77976646150319865L;

	private String contaCaixa;
	private String descricaoContaCaixa;
	private String debitoCredito;
	private Double valor;

	public String getContaCaixa() {
		return contaCaixa;
	}

	public void setContaCaixa(String contaCaixa) {
		this.contaCaixa = contaCaixa;
	}

	public String getDescricaoContaCaixa() {
		return descricaoContaCaixa;
	}

	public void setDescricaoContaCaixa(String descricaoContaCaixa) {
		this.descricaoContaCaixa = descricaoContaCaixa;
	}

	public String getDebitoCredito() {
		return debitoCredito;
	}

	public void setDebitoCredito(String debitoCredito) {
		this.debitoCredito = debitoCredito;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}
}
