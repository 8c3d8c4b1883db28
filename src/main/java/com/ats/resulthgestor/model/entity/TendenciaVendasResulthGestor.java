/*
 * Bean for sales over a String period: a target (meta), actual sales, and two trend values,
 * valorTendencia and valorTendenciaDiasCorridos. It also holds a branch key and a user id, on top
 * of the inherited key, version and token.
 */
package com.ats.resulthgestor.model.entity;

import java.math.BigDecimal;

public class TendenciaVendasResulthGestor extends AbstractEntityGestor {

	private static final long serialVersionUID = 574048953819040566L;

	/**
	 * All four amounts are independent: nothing here computes a trend from meta or valorVendas, so
	 * the producer must set each one.
	 */
	private BigDecimal meta;

	private BigDecimal valorVendas;

	private BigDecimal valorTendencia;

	private BigDecimal valorTendenciaDiasCorridos;

	private String periodo;

	private Long chaveFilialERP;
	
	/**
	 * Both the branch key and idUsuario are Long and stay null until they are set.
	 */
	private Long idUsuario;

	public BigDecimal getMeta() {
		return meta;
	}

	public BigDecimal getValorVendas() {
		return valorVendas;
	}

	public BigDecimal getValorTendencia() {
		return valorTendencia;
	}

	public String getPeriodo() {
		return periodo;
	}

	public void setMeta(BigDecimal meta) {
		this.meta = meta;
	}

	public void setValorVendas(BigDecimal valorVendas) {
		this.valorVendas = valorVendas;
	}

	public void setValorTendencia(BigDecimal valorTendencia) {
		this.valorTendencia = valorTendencia;
	}

	public void setPeriodo(String periodo) {
		this.periodo = periodo;
	}

	public Long getIdUsuario() {
		return idUsuario;
	}

	public void setIdUsuario(Long idUsuario) {
		this.idUsuario = idUsuario;
	}

	public Long getChaveFilialERP() {
		return chaveFilialERP;
	}

	public void setChaveFilialERP(Long chaveFilialERP) {
		this.chaveFilialERP = chaveFilialERP;
	}

	public BigDecimal getValorTendenciaDiasCorridos() {
		return valorTendenciaDiasCorridos;
	}

	public void setValorTendenciaDiasCorridos(
			BigDecimal valorTendenciaDiasCorridos) {
		this.valorTendenciaDiasCorridos = valorTendenciaDiasCorridos;
	}

}
