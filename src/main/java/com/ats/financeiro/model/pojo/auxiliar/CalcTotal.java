/*
 * Which taxes and import charges an operation adds to the invoice total (none until marked).
 * Embedded in the operation.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class CalcTotal implements Serializable {

	private static final long serialVersionUID = -6781814362498973392L;

	/**
	 * Every flag starts false, so a new instance adds nothing. Boxed Boolean still lets a setter
	 * or a null column store null.
	 */
	private Boolean icms = false;
	private Boolean st = false;
	private Boolean pis = false;
	private Boolean cofins = false;
	private Boolean ii = false;
	private Boolean iof = false;
	private Boolean siscomex = false;
	private Boolean despesasAduaneiras = false;

	/**
	 * With no name given, the column takes its name from the property, here icms.
	 */
	@Column
	public Boolean getIcms() {
		return icms;
	}

	public void setIcms(Boolean icms) {
		this.icms = icms;
	}

	@Column
	public Boolean getSt() {
		return st;
	}

	public void setSt(Boolean st) {
		this.st = st;
	}

	@Column
	public Boolean getPis() {
		return pis;
	}

	public void setPis(Boolean pis) {
		this.pis = pis;
	}

	@Column
	public Boolean getCofins() {
		return cofins;
	}

	public void setCofins(Boolean cofins) {
		this.cofins = cofins;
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
}
