/*
 * What an operation adds to the ICMS base of an item (also used for the PIS and COFINS
 * bases): freight, insurance, other expenses, IPI, PIS, COFINS, the discount (subtracted), the
 * import taxes and charges, and the ICMS itself. Embedded in the operation.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * JPA embeddable: its properties become columns of the owning entity's table, not a table of their
 * own.
 */
@Embeddable
public class ItemBaseCalcIcms implements Serializable {

	private static final long serialVersionUID = -5574735560621980867L;

	/**
	 * Each flag starts false, so a new instance adds nothing to the base until a flag is set;
	 * being a Boolean, a value read from a null column is null, not false.
	 */
	private Boolean frete = false;
	private Boolean seguro = false;
	private Boolean outraDespesa = false;
	private Boolean ipi = false;
	private Boolean pis = false;
	private Boolean cofins = false;
	private Boolean desconto = false;
	/**
	 * frete, ipi, ii, iof, siscomex and despesasAduaneiras also exist under the same names in
	 * ItemBaseCalcIcmsST, so an entity that embeds both must give these distinct column names.
	 */
	private Boolean ii = false;
	private Boolean iof = false;
	private Boolean siscomex = false;
	private Boolean despesasAduaneiras = false;
	private Boolean valorIcms = false;

	/**
	 * The mapping annotation is on the getter; with no name given, the column name defaults to the
	 * property name, here frete, unless the owning mapping overrides it.
	 */
	@Column
	public Boolean getFrete() {
		return frete;
	}

	public void setFrete(Boolean frete) {
		this.frete = frete;
	}

	@Column
	public Boolean getSeguro() {
		return seguro;
	}

	public void setSeguro(Boolean seguro) {
		this.seguro = seguro;
	}

	@Column
	public Boolean getOutraDespesa() {
		return outraDespesa;
	}

	public void setOutraDespesa(Boolean outraDespesa) {
		this.outraDespesa = outraDespesa;
	}

	@Column
	public Boolean getIpi() {
		return ipi;
	}

	public void setIpi(Boolean ipi) {
		this.ipi = ipi;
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
	public Boolean getDesconto() {
		return desconto;
	}

	public void setDesconto(Boolean desconto) {
		this.desconto = desconto;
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

	@Column
	public Boolean getValorIcms() {
		return valorIcms;
	}

	public void setValorIcms(Boolean valorIcms) {
		this.valorIcms = valorIcms;
	}
}
