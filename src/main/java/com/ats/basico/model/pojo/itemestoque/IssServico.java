/*
 * ISS rate of a service in a city: the base as a percentage of the value and the rate.
 */
package com.ats.basico.model.pojo.itemestoque;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class IssServico implements Serializable {

	private static final long serialVersionUID = 871929324506911165L;

	private BigDecimal basePerc;
	private BigDecimal aliquota;

	@Column(precision = 7, scale = 4)
	public BigDecimal getBasePerc() {
		return basePerc;
	}

	public void setBasePerc(BigDecimal basePerc) {
		this.basePerc = basePerc;
	}

	@Column(precision = 7, scale = 4)
	public BigDecimal getAliquota() {
		return aliquota;
	}

	public void setAliquota(BigDecimal aliquota) {
		this.aliquota = aliquota;
	}
}
