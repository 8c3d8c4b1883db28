/*
 * Discount of a fiscal document: percentage and value given on the note, the part outside the note
 * and the total discount of the note.
 * The values start at zero, as the totalling adds to them.
 */
package com.ats.documentofiscal.model.pojo;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class DescontoNF extends DescontoPadrao {

	private static final long serialVersionUID = -277154154860388084L;

	private BigDecimal foraNF = BigDecimal.ZERO;
	private BigDecimal totalGeral = BigDecimal.ZERO;
	private BigDecimal bonificacao = BigDecimal.ZERO;
	private BigDecimal totalItens = BigDecimal.ZERO;

	@Column(precision = 15, scale = 2)
	public BigDecimal getForaNF() {
		return foraNF;
	}

	public void setForaNF(BigDecimal foraNF) {
		this.foraNF = foraNF;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getTotalGeral() {
		return totalGeral;
	}

	public void setTotalGeral(BigDecimal totalGeral) {
		this.totalGeral = totalGeral;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getBonificacao() {
		return bonificacao;
	}

	public void setBonificacao(BigDecimal bonificacao) {
		this.bonificacao = bonificacao;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getTotalItens() {
		return totalItens;
	}

	public void setTotalItens(BigDecimal totalItens) {
		this.totalItens = totalItens;
	}
}
