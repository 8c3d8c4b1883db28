/*
 * Serializable holder pairing an Integer tipo with a Double valorItem, with no persistence mapping
 * and no logic beyond its getters and setters.
 */
package com.ats.representacao.model.pojo.auxiliar;

import java.io.Serializable;

public class AgrupamentoLancamentoPedido implements Serializable {

	private static final long serialVersionUID = -7317882204390880685L;
	private Integer tipo;
	private Double valorItem;

	public Integer getTipo() {
		return tipo;
	}

	public void setTipo(Integer tipo) {
		this.tipo = tipo;
	}

	public Double getValorItem() {
		return valorItem;
	}

	public void setValorItem(Double valorItem) {
		this.valorItem = valorItem;
	}

}
