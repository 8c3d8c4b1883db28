/*
 * Poverty fund (FCP) of a fiscal-document item: the common tax fields plus the rate and value due to
 * the destination state on an interstate sale to a final consumer.
 */
package com.ats.documentofiscal.model.pojo;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class FcpItem extends ImpostoItemNota {

	private static final long serialVersionUID = 142324672250897330L;

	private BigDecimal aliqFcpUfDest;
	private BigDecimal valorFcpUfDest;

	@Column(precision = 5, scale = 2)
	public BigDecimal getAliqFcpUfDest() {
		return aliqFcpUfDest;
	}

	public void setAliqFcpUfDest(BigDecimal aliqFcpUfDest) {
		this.aliqFcpUfDest = aliqFcpUfDest;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getValorFcpUfDest() {
		return valorFcpUfDest;
	}

	public void setValorFcpUfDest(BigDecimal valorFcpUfDest) {
		this.valorFcpUfDest = valorFcpUfDest;
	}
}
