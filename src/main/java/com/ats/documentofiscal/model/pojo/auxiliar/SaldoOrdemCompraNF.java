/*
 * Quantity of an item and grade of a purchase order received by one incoming note.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Each row is one item and grade received by one note, with the note given by idNotaEntrada plus
 * numeroNF. Several rows can share the same note, one for each item and grade it received.
 */
public class SaldoOrdemCompraNF implements Serializable {

	private static final long serialVersionUID = -131839898456053743L;

	/**
	 * The codes are compared as text, so a code that differs only in leading zeros or spaces
	 * counts as another item or grade.
	 */
	private String codigoItem;
	private String codigoGrade;
	private Long idNotaEntrada;
	private String numeroNF;
	private Date dataEntrada;
	/**
	 * BigDecimal equals depends on scale, so 1.0 and 1.00 differ under equals; compareTo treats
	 * them as equal.
	 */
	private BigDecimal quantidade;

	public String getCodigoItem() {
		return codigoItem;
	}

	public void setCodigoItem(String codigoItem) {
		this.codigoItem = codigoItem;
	}

	public String getCodigoGrade() {
		return codigoGrade;
	}

	public void setCodigoGrade(String codigoGrade) {
		this.codigoGrade = codigoGrade;
	}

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

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}
}
