/*
 * A screen row of the item commissions: the item, its group and subgroup, and the commission of each
 * kind of employee.
 */
package com.ats.telefoniapojo.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Mirrors the plan row but is keyed by item. The group and subgroup are stored apart from the
 * item, so nothing here keeps them matching the item's own group and subgroup.
 */
public class ComissaoTelefoniaProdutoAux implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Group, subgroup and item are independent fields; setting one never changes the others.
	 */
	private Grupo grupo;
	private SubGrupo subGrupo;
	private Item item;
	/**
	 * The commissions are BigDecimal and start null, so null and zero differ; there is no default,
	 * scale or range check.
	 */
	private BigDecimal comisVendedor;
	private BigDecimal comisGerente;
	private BigDecimal comisSupervisor;

	public Grupo getGrupo() {
		return grupo;
	}

	public void setGrupo(Grupo grupo) {
		this.grupo = grupo;
	}

	public SubGrupo getSubGrupo() {
		return subGrupo;
	}

	public void setSubGrupo(SubGrupo subGrupo) {
		this.subGrupo = subGrupo;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public BigDecimal getComisVendedor() {
		return comisVendedor;
	}

	public void setComisVendedor(BigDecimal comisVendedor) {
		this.comisVendedor = comisVendedor;
	}

	public BigDecimal getComisGerente() {
		return comisGerente;
	}

	public void setComisGerente(BigDecimal comisGerente) {
		this.comisGerente = comisGerente;
	}

	public BigDecimal getComisSupervisor() {
		return comisSupervisor;
	}

	public void setComisSupervisor(BigDecimal comisSupervisor) {
		this.comisSupervisor = comisSupervisor;
	}
}
