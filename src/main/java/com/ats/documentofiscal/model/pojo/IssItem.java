/*
 * ISS of a service item: the common tax fields plus whether the tax is withheld by the taker and
 * the amount withheld.
 */
package com.ats.documentofiscal.model.pojo;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class IssItem extends ImpostoItemNota {

	private static final long serialVersionUID = -223152803187066448L;

	private Boolean retido;
	private BigDecimal valorRetido;

	public Boolean getRetido() {
		return retido;
	}

	public void setRetido(Boolean retido) {
		this.retido = retido;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getValorRetido() {
		return valorRetido;
	}

	public void setValorRetido(BigDecimal valorRetido) {
		this.valorRetido = valorRetido;
	}
}
