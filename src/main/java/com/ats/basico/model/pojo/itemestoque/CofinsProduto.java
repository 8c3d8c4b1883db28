/*
 * COFINS of a product: situation code, rate and whether it is charged by tax substitution.
 */
package com.ats.basico.model.pojo.itemestoque;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Embeddable, so its three columns are stored in the owning entity's table and it has no id of its
 * own.
 */
@Embeddable
public class CofinsProduto implements Serializable {

	private static final long serialVersionUID = -3925847711960154382L;

	private String cst;
	private BigDecimal aliquota;
	private Boolean usaST;

	/**
	 * The column length limits the CST to two characters.
	 */
	@Column(length = 2)
	public String getCst() {
		return cst;
	}

	public void setCst(String cst) {
		this.cst = cst;
	}

	/**
	 * Precision 7 with scale 4 leaves room for three integer digits. For example, 7.6000 fits but
	 * 1000.0000 does not.
	 */
	@Column(precision = 7, scale = 4)
	public BigDecimal getAliquota() {
		return aliquota;
	}

	public void setAliquota(BigDecimal aliquota) {
		this.aliquota = aliquota;
	}

	/**
	 * Boxed Boolean, so it may be null as well as true or false.
	 */
	public Boolean getUsaST() {
		return usaST;
	}

	public void setUsaST(Boolean usaST) {
		this.usaST = usaST;
	}
}
