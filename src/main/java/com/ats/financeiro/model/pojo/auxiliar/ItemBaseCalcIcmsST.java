/*
 * What an operation adds to the ICMS ST base of an item: freight, IPI, import taxes and
 * charges, and the ST value. Embedded in the operation.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * JPA embeddable whose seven Boolean properties become columns of the owning entity's table.
 */
@Embeddable
public class ItemBaseCalcIcmsST implements Serializable {

	private static final long serialVersionUID = -8950425395488030067L;

	/**
	 * Every flag starts false, so a new instance adds nothing to the ST base; a value read from a
	 * null column is null, not false.
	 */
	private Boolean frete = false;
	private Boolean ipi = false;
	private Boolean ii = false;
	private Boolean iof = false;
	private Boolean siscomex = false;
	private Boolean despesasAduaneiras = false;
	private Boolean valorSt = false;

	@Column
	public Boolean getFrete() {
		return frete;
	}

	public void setFrete(Boolean frete) {
		this.frete = frete;
	}

	@Column
	public Boolean getIpi() {
		return ipi;
	}

	public void setIpi(Boolean ipi) {
		this.ipi = ipi;
	}

	@Column
	public Boolean getIi() {
		return ii;
	}

	public void setIi(Boolean ii) {
		this.ii = ii;
	}

	@Column
	public Boolean getIof() {
		return iof;
	}

	public void setIof(Boolean iof) {
		this.iof = iof;
	}

	@Column
	public Boolean getSiscomex() {
		return siscomex;
	}

	public void setSiscomex(Boolean siscomex) {
		this.siscomex = siscomex;
	}

	@Column
	public Boolean getDespesasAduaneiras() {
		return despesasAduaneiras;
	}

	public void setDespesasAduaneiras(Boolean despesasAduaneiras) {
		this.despesasAduaneiras = despesasAduaneiras;
	}

	/**
	 * As with the other getters, the column name defaults to the property name, here valorSt,
	 * unless the owning mapping overrides it.
	 */
	@Column
	public Boolean getValorSt() {
		return valorSt;
	}

	public void setValorSt(Boolean valorSt) {
		this.valorSt = valorSt;
	}
}
