/*
 * One row of the proposal selection search: a purchase quotation and how many proposals it has.
 */
package com.ats.compra.model.pojo.auxiliar;

import com.ats.compra.model.pojo.CotacaoCompra;

import java.io.Serializable;

public class SelecaoPropostaAuxiliar implements Serializable {

	private static final long serialVersionUID = 1010124270765171283L;

	private CotacaoCompra cotacaoCompra;
	private Long quantidadePropostas;

	public CotacaoCompra getCotacaoCompra() {
		return cotacaoCompra;
	}

	public void setCotacaoCompra(CotacaoCompra cotacaoCompra) {
		this.cotacaoCompra = cotacaoCompra;
	}

	public Long getQuantidadePropostas() {
		return quantidadePropostas;
	}

	public void setQuantidadePropostas(Long quantidadePropostas) {
		this.quantidadePropostas = quantidadePropostas;
	}

}
