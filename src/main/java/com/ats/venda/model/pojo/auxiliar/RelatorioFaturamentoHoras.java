/*
 * One sale or return in the sales-by-hour view: the day (as text), the time, the filial, the value
 * sold or returned and how many sales and returns it counts.
 */
package com.ats.venda.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.Date;

/**
 * Holds values with no logic. Sales and returns have separate value and count fields, and no net
 * figure is computed here.
 */
public class RelatorioFaturamentoHoras implements Serializable {

	private static final long serialVersionUID = 438695974608407661L;

	/**
	 * The day is plain text while the time is a Date, so sorting or grouping by referencia
	 * compares strings, not dates.
	 */
	private String referencia;
	/**
	 * The setter keeps the caller's Date object, so later changes to that object show up here.
	 */
	private Date hora;
	private String codigoFilial;
	private String nomeFilial;
	private Double valor;
	private Double valorDevolucao;
	/**
	 * Counts are boxed Integer, so numeroDevolucao reads null rather than 0 when its setter was
	 * never called.
	 */
	private Integer numero;
	private Integer numeroDevolucao;

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	public Date getHora() {
		return hora;
	}

	public void setHora(Date hora) {
		this.hora = hora;
	}

	public String getCodigoFilial() {
		return codigoFilial;
	}

	public void setCodigoFilial(String codigoFilial) {
		this.codigoFilial = codigoFilial;
	}

	public String getNomeFilial() {
		return nomeFilial;
	}

	public void setNomeFilial(String nomeFilial) {
		this.nomeFilial = nomeFilial;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	public Double getValorDevolucao() {
		return valorDevolucao;
	}

	public void setValorDevolucao(Double valorDevolucao) {
		this.valorDevolucao = valorDevolucao;
	}

	public Integer getNumero() {
		return numero;
	}

	public void setNumero(Integer numero) {
		this.numero = numero;
	}

	public Integer getNumeroDevolucao() {
		return numeroDevolucao;
	}

	public void setNumeroDevolucao(Integer numeroDevolucao) {
		this.numeroDevolucao = numeroDevolucao;
	}
}
