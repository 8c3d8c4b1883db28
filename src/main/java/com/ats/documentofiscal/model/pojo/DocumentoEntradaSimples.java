/*
 * Incoming transport or service document kept with its simple fiscal data (CST, CFOP, ICMS rate)
 * and, for a CT-e, its electronic key; whether it is an electric-energy bill, the tax situation
 * of what it bought, and how its value is shared among cost centres and cash accounts.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.itemestoque.enumeration.SituacaoTributaria;
import com.ats.financeiro.model.pojo.RateioCentroCusto;
import com.ats.financeiro.model.pojo.RateioContaCaixa;

import java.math.BigDecimal;
import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

@Entity
public class DocumentoEntradaSimples extends DocumentoEntrada {

	private static final long serialVersionUID = -171653455119615887L;

	/**
	 * The CST, CFOP and CT-e fields stay null until they are set, and the class fills in no
	 * defaults.
	 */
	private CST cst;
	private CFOP cfop;
	private BigDecimal aliquotaICMS;
	private CTe cte;
	private Boolean energia;
	private SituacaoTributaria situacaoTributaria;
	private Collection<RateioCentroCusto> rateioCentroCusto;
	private Collection<RateioContaCaixa> rateioContaCaixa;

	/**
	 * Lazy reference, like the CFOP below, so it is read only when the getter is used while the
	 * entity is managed.
	 */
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

	/**
	 * Precision 5 with scale 2 holds a rate such as 18.00, up to 999.99.
	 */
	@Column(precision = 5, scale = 2)
	public BigDecimal getAliquotaICMS() {
		return aliquotaICMS;
	}

	public void setAliquotaICMS(BigDecimal aliquotaICMS) {
		this.aliquotaICMS = aliquotaICMS;
	}

	/**
	 * CascadeType.ALL makes the CT-e row follow this document when it is saved, merged or removed.
	 */
	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public CTe getCte() {
		return cte;
	}

	public void setCte(CTe cte) {
		this.cte = cte;
	}

	/**
	 * A Boolean wrapper, so null is possible as well as true and false, and callers must check
	 * before unboxing it.
	 */
	public Boolean getEnergia() {
		return energia;
	}

	public void setEnergia(Boolean energia) {
		this.energia = energia;
	}

	/**
	 * The constant's name is stored, so renaming a SituacaoTributaria constant leaves existing
	 * rows unreadable, and the name must fit in 50 characters.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 50)
	public SituacaoTributaria getSituacaoTributaria() {
		return situacaoTributaria;
	}

	public void setSituacaoTributaria(SituacaoTributaria situacaoTributaria) {
		this.situacaoTributaria = situacaoTributaria;
	}

	/**
	 * The link goes through a join table, not a foreign key on RateioCentroCusto. Cascade ALL
	 * saves the entries with the document, but without orphanRemoval, taking an entry out of the
	 * collection deletes only its join row. Nothing here checks that the shares add up to the
	 * document value.
	 */
	@OneToMany(cascade = CascadeType.ALL)
	@JoinTable(name = "DocumentoEntradaSimples_RateioCentroCusto")
	public Collection<RateioCentroCusto> getRateioCentroCusto() {
		return rateioCentroCusto;
	}

	public void setRateioCentroCusto(Collection<RateioCentroCusto> rateioCentroCusto) {
		this.rateioCentroCusto = rateioCentroCusto;
	}

	/**
	 * This collection has its own explicitly named join table, which keeps it apart from the
	 * cost-centre link above and follows the same cascade rules.
	 */
	@OneToMany(cascade = CascadeType.ALL)
	@JoinTable(name = "DocumentoEntradaSimples_RateioContaCaixa")
	public Collection<RateioContaCaixa> getRateioContaCaixa() {
		return rateioContaCaixa;
	}

	public void setRateioContaCaixa(Collection<RateioContaCaixa> rateioContaCaixa) {
		this.rateioContaCaixa = rateioContaCaixa;
	}
}
