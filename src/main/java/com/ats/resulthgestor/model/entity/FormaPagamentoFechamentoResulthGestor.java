/*
 * Bean for one entry of a FechamentoCaixaResulthGestor list, holding a description and an amount;
 * as a subclass of AbstractEntityGestor it also carries its own key, version and token.
 */
package com.ats.resulthgestor.model.entity;

import java.math.BigDecimal;

public class FormaPagamentoFechamentoResulthGestor extends AbstractEntityGestor {

	private static final long serialVersionUID = 2464091835922426304L;
	
	private String descricao;
	
	private BigDecimal valorFechamentoForma;

	public String getDescricao() {
		return descricao;
	}

	public BigDecimal getValorFechamentoForma() {
		return valorFechamentoForma;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public void setValorFechamentoForma(BigDecimal valorFechamentoForma) {
		this.valorFechamentoForma = valorFechamentoForma;
	}

}
