/*
 * Release of a financial document settled with a change of value: its code and its original,
 * surcharge, discount and net values.
 */
package com.ats.basico.model.pojo.liberacao;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class DadosLibDocumentoIntegrado extends DadosLiberacao {

	private static final long serialVersionUID = 1022764205990894422L;

	private String codigoDocumento;
	private BigDecimal valorOriginal;
	private BigDecimal valorAcrescimo;
	private BigDecimal valorDescontoDocto;
	private BigDecimal valorLiquidoDocumento;

	@Column(length = 30)
	public String getCodigoDocumento() {
		return codigoDocumento;
	}

	public void setCodigoDocumento(String codigoDocumento) {
		this.codigoDocumento = codigoDocumento;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getValorOriginal() {
		return valorOriginal;
	}

	public void setValorOriginal(BigDecimal valorOriginal) {
		this.valorOriginal = valorOriginal;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getValorAcrescimo() {
		return valorAcrescimo;
	}

	public void setValorAcrescimo(BigDecimal valorAcrescimo) {
		this.valorAcrescimo = valorAcrescimo;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getValorDescontoDocto() {
		return valorDescontoDocto;
	}

	public void setValorDescontoDocto(BigDecimal valorDescontoDocto) {
		this.valorDescontoDocto = valorDescontoDocto;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getValorLiquidoDocumento() {
		return valorLiquidoDocumento;
	}

	public void setValorLiquidoDocumento(BigDecimal valorLiquidoDocumento) {
		this.valorLiquidoDocumento = valorLiquidoDocumento;
	}
}
