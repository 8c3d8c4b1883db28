/*
 * Freight of a fiscal document: the total freight charged and the part that is outside the note.
 * The values start at zero, as the totalling adds to them.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;

@Entity
public class FreteNF extends PersistentImpl {

	private static final long serialVersionUID = 215128310302641099L;

	/**
	 * All four values start at zero, so a new freight can be added to without null checks, and an
	 * unused one totals zero.
	 */
	private BigDecimal valorTotalFrete = BigDecimal.ZERO;
	private BigDecimal valorForaNF = BigDecimal.ZERO;
	/**
	 * Base and rate of the ICMS charged on the freight.
	 */
	private BigDecimal valorBaseIcmsFrete = BigDecimal.ZERO;
	private BigDecimal valorAliqIcmsFrete = BigDecimal.ZERO;

	@Column(precision = 15, scale = 2)
	public BigDecimal getValorTotalFrete() {
		return valorTotalFrete;
	}

	public void setValorTotalFrete(BigDecimal valorTotalFrete) {
		this.valorTotalFrete = valorTotalFrete;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getValorForaNF() {
		return valorForaNF;
	}

	public void setValorForaNF(BigDecimal valorForaNF) {
		this.valorForaNF = valorForaNF;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getValorBaseIcmsFrete() {
		return valorBaseIcmsFrete;
	}

	public void setValorBaseIcmsFrete(BigDecimal valorBaseIcmsFrete) {
		this.valorBaseIcmsFrete = valorBaseIcmsFrete;
	}

	/**
	 * Precision 5 with scale 2 allows up to 999.99, for example 12.00 for a twelve percent rate;
	 * the money fields above use 15,2.
	 */
	@Column(precision = 5, scale = 2)
	public BigDecimal getValorAliqIcmsFrete() {
		return valorAliqIcmsFrete;
	}

	public void setValorAliqIcmsFrete(BigDecimal valorAliqIcmsFrete) {
		this.valorAliqIcmsFrete = valorAliqIcmsFrete;
	}
}
