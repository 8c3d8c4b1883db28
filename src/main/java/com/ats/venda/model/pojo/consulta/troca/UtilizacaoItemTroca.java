/*
 * How much of an item of an order was already taken back in exchanges.
 */
package com.ats.venda.model.pojo.consulta.troca;

import java.io.Serializable;

public class UtilizacaoItemTroca implements Serializable {

	private static final long serialVersionUID = 1101403103572331773L;

	private Double quantidade;
	private Double valor;

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}
}
