/*
 * Import tax (II) of an imported item. It holds only the common tax fields.
 */
package com.ats.documentofiscal.model.pojo;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class IiItem extends ImpostoItemNota {

	private static final long serialVersionUID = 249526771704114361L;

	private BigDecimal base;

	/**
	 * Customs value on which the import tax is calculated.
	 */
	@Column(precision = 15, scale = 2)
	public BigDecimal getBase() {
		return base;
	}

	public void setBase(BigDecimal base) {
		this.base = base;
	}
}
