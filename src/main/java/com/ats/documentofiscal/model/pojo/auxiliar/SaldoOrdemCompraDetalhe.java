/*
 * Incoming note that received part of an item of a purchase order, with the quantity.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.Date;

/**
 * One incoming note, identified by idNotaEntrada with its number and entry date, and the quantity
 * of the order item it received.
 */
public class SaldoOrdemCompraDetalhe implements Serializable {

	private static final long serialVersionUID = -5942590443894825L;

	private Long idNotaEntrada;
	private String numeroNF;
	private Date dataEntrada;
	/**
	 * Unlike the BigDecimal quantities of SaldoOrdemCompraMestre and SaldoOrdemCompraNF, this is a
	 * Double, so summing rows can carry binary rounding, and it may be null.
	 */
	private Double quantidade;

	public Long getIdNotaEntrada() {
		return idNotaEntrada;
	}

	public void setIdNotaEntrada(Long idNotaEntrada) {
		this.idNotaEntrada = idNotaEntrada;
	}

	public String getNumeroNF() {
		return numeroNF;
	}

	public void setNumeroNF(String numeroNF) {
		this.numeroNF = numeroNF;
	}

	public Date getDataEntrada() {
		return dataEntrada;
	}

	public void setDataEntrada(Date dataEntrada) {
		this.dataEntrada = dataEntrada;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}
}
