/*
 * Bean for one seller's sales amount in a String period and branch, with the seller and branch
 * keys held as String rather than Long.
 */
package com.ats.resulthgestor.model.entity;

import java.math.BigDecimal;

public class VendasVendedorResulthGestor extends AbstractEntityGestor {

	private static final long serialVersionUID = -2226451335144858790L;

	private String chaveVendedorERP;

	private BigDecimal valorVendas;

	private String periodo;

	/**
	 * Because it is a String, chaveFilialERP here does not match the Long branch keys of the other
	 * beans, so comparing or copying between them needs a conversion.
	 */
	private String chaveFilialERP;

	public String getChaveVendedorERP() {
		return chaveVendedorERP;
	}

	public BigDecimal getValorVendas() {
		return valorVendas;
	}

	public String getPeriodo() {
		return periodo;
	}

	public String getChaveFilialERP() {
		return chaveFilialERP;
	}

	public void setChaveVendedorERP(String chaveVendedorERP) {
		this.chaveVendedorERP = chaveVendedorERP;
	}

	public void setValorVendas(BigDecimal valorVendas) {
		this.valorVendas = valorVendas;
	}

	public void setPeriodo(String periodo) {
		this.periodo = periodo;
	}

	public void setChaveFilialERP(String chaveFilialERP) {
		this.chaveFilialERP = chaveFilialERP;
	}

}
