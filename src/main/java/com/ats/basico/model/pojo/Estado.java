/*
 * State (UF) with its name, its country and its internal ICMS rate.
 */
package com.ats.basico.model.pojo;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;

/**
 * Audited and indexed for search; the UF below is indexed as a whole value.
 */
@Audited
@Indexed
@Entity
public class Estado extends CadastroBase {

	private static final long serialVersionUID = -6711342931786327105L;

	private String uf;
	private BigDecimal aliquotaIcms;
	private Pais pais;

	/**
	 * UN_TOKENIZED: the UF is indexed as one term, so a search for "SP" must match it exactly
	 * rather than as part of a word.
	 */
	@Field(index = Index.UN_TOKENIZED)
	@Column(length = 2, nullable = false)
	public String getUf() {
		return uf;
	}

	public void setUf(String uf) {
		this.uf = uf;
	}

	/**
	 * Precision 7, scale 4: three integer digits and four decimals. A rate of 18 is stored as
	 * 18.0000, and the largest value is 999.9999.
	 */
	@Column(precision = 7, scale = 4)
	public BigDecimal getAliquotaIcms() {
		return aliquotaIcms;
	}

	public void setAliquotaIcms(BigDecimal aliquotaIcms) {
		this.aliquotaIcms = aliquotaIcms;
	}

	/**
	 * Revisions record only the country id. The link is lazy, so read it while the session is
	 * open.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Pais getPais() {
		return pais;
	}

	public void setPais(Pais pais) {
		this.pais = pais;
	}
}
