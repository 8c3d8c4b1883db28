/*
 * Other expenses of a fiscal document: the taxed and untaxed parts and the part outside the note.
 * The values start at zero, as the totalling adds to them.
 */
package com.ats.documentofiscal.model.pojo;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class DespesaAcessoria implements Serializable {

	private static final long serialVersionUID = 364367684959386323L;

	private BigDecimal valorTributado = BigDecimal.ZERO;
	private BigDecimal valorNaoTributado = BigDecimal.ZERO;
	private BigDecimal valorForaNF = BigDecimal.ZERO;

	@Column(precision = 15, scale = 2)
	public BigDecimal getValorTributado() {
		return valorTributado;
	}

	public void setValorTributado(BigDecimal valorTributado) {
		this.valorTributado = valorTributado;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getValorNaoTributado() {
		return valorNaoTributado;
	}

	public void setValorNaoTributado(BigDecimal valorNaoTributado) {
		this.valorNaoTributado = valorNaoTributado;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getValorForaNF() {
		return valorForaNF;
	}

	public void setValorForaNF(BigDecimal valorForaNF) {
		this.valorForaNF = valorForaNF;
	}
}
