/*
 * PIS of a fiscal-document item: the common tax fields, the PIS situation code (CST) and whether the
 * product is taxed under the single-phase (substitution) regime.
 */
package com.ats.documentofiscal.model.pojo;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Transient;

@Embeddable
public class PisItem extends ImpostoItemNota {

	private static final long serialVersionUID = -326644742796994539L;

	private String cst;
	private Boolean st;

	@Column(length = 6)
	public String getCst() {
		return cst;
	}

	public void setCst(String cst) {
		this.cst = cst;
	}

	/**
	 * Whether the product is taxed under the single-phase regime; read and written by the callers
	 * as usaST.
	 */
	public Boolean getSt() {
		return st;
	}

	public void setSt(Boolean st) {
		this.st = st;
	}

	@Transient
	public Boolean getUsaST() {
		return st;
	}

	public void setUsaST(Boolean usaST) {
		this.st = usaST;
	}
}
