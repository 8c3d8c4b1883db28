/*
 * Incoming transport or service document kept with its simple fiscal data (CST, CFOP, ICMS rate)
 * and, for a CT-e, its electronic key.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CST;

import java.math.BigDecimal;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;

@Entity
public class DocumentoEntradaSimples extends DocumentoEntrada {

	private static final long serialVersionUID = -171653455119615887L;

	private CST cst;
	private CFOP cfop;
	private BigDecimal aliquotaICMS;
	private CTe cte;

	@ManyToOne(fetch = FetchType.LAZY)
	public CST getCst() {
		return cst;
	}

	public void setCst(CST cst) {
		this.cst = cst;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public CFOP getCfop() {
		return cfop;
	}

	public void setCfop(CFOP cfop) {
		this.cfop = cfop;
	}

	@Column(precision = 5, scale = 2)
	public BigDecimal getAliquotaICMS() {
		return aliquotaICMS;
	}

	public void setAliquotaICMS(BigDecimal aliquotaICMS) {
		this.aliquotaICMS = aliquotaICMS;
	}

	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public CTe getCte() {
		return cte;
	}

	public void setCte(CTe cte) {
		this.cte = cte;
	}
}
