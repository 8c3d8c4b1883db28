/*
 * Bean for a sales result: an amount for a period held as a String and a branch key, plus the
 * inherited key, version and token.
 */
package com.ats.resulthgestor.model.entity;

import java.math.BigDecimal;

public class ResultadoVendaResulthGestor extends AbstractEntityGestor {

	private static final long serialVersionUID = -38248812517709005L;

	private BigDecimal valor;

	/**
	 * The period is stored as given, with no parsing or validation here.
	 */
	private String periodo;

	private Long chaveFilialERP;

	public BigDecimal getValor() {
		return valor;
	}

	public String getPeriodo() {
		return periodo;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	public void setPeriodo(String periodo) {
		this.periodo = periodo;
	}

	public Long getChaveFilialERP() {
		return chaveFilialERP;
	}

	public void setChaveFilialERP(Long chaveFilialERP) {
		this.chaveFilialERP = chaveFilialERP;
	}

}
