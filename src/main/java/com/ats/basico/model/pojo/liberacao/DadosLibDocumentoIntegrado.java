/*
 * Release of a financial document settled with a change of value: its code and its original,
 * surcharge, discount and net values.
 */
package com.ats.basico.model.pojo.liberacao;


import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;

/**
 * Audited subclass of DadosLiberacao. Because the parent uses JOINED inheritance, these five
 * fields live in their own table, joined to the parent's row.
 */
@Audited
@Entity
public class DadosLibDocumentoIntegrado extends DadosLiberacao {

	private static final long serialVersionUID = 1022764205990894422L;

	private String codigoDocumento;
	/**
	 * The four amounts are Double values, while the parent's total is a BigDecimal. Nothing here
	 * computes one amount from the others. The net value is whatever the caller sets; it is not
	 * derived from the original value, surcharge and discount.
	 */
	private Double valorOriginal;
	private Double valorAcrescimo;
	private Double valorDescontoDocto;
	private Double valorLiquidoDocumento;

	/**
	 * The document code is a string column of at most 30 characters.
	 */
	@Column(length = 30)
	public String getCodigoDocumento() {
		return codigoDocumento;
	}

	public void setCodigoDocumento(String codigoDocumento) {
		this.codigoDocumento = codigoDocumento;
	}

	/**
	 * Each amount column is declared with precision 15 and scale 2, the same scale as the parent's
	 * order total.
	 */
	@Column(precision = 15, scale = 2)
	public Double getValorOriginal() {
		return valorOriginal;
	}

	public void setValorOriginal(Double valorOriginal) {
		this.valorOriginal = valorOriginal;
	}

	@Column(precision = 15, scale = 2)
	public Double getValorAcrescimo() {
		return valorAcrescimo;
	}

	public void setValorAcrescimo(Double valorAcrescimo) {
		this.valorAcrescimo = valorAcrescimo;
	}

	@Column(precision = 15, scale = 2)
	public Double getValorDescontoDocto() {
		return valorDescontoDocto;
	}

	public void setValorDescontoDocto(Double valorDescontoDocto) {
		this.valorDescontoDocto = valorDescontoDocto;
	}

	@Column(precision = 15, scale = 2)
	public Double getValorLiquidoDocumento() {
		return valorLiquidoDocumento;
	}

	public void setValorLiquidoDocumento(Double valorLiquidoDocumento) {
		this.valorLiquidoDocumento = valorLiquidoDocumento;
	}
}
