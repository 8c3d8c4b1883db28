/*
 * Insurance charged on a fiscal document.
 * The values start at zero, as the totalling adds to them.
 */
package com.ats.documentofiscal.model.pojo;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class Seguro implements Serializable {

	private static final long serialVersionUID = 52718594037710784L;

	private BigDecimal valorSeguro = BigDecimal.ZERO;

	@Column(precision = 15, scale = 2)
	public BigDecimal getValorSeguro() {
		return valorSeguro;
	}

	public void setValorSeguro(BigDecimal valorSeguro) {
		this.valorSeguro = valorSeguro;
	}
}
