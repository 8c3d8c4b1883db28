/*
 * A sales goal of a kind of item (group, subgroup and family), optionally for one seller.
 */
package com.ats.venda.model.pojo;

import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

/**
 * Joined subclass: this table adds the item classification and its own seller column, joined by id
 * to the MetaGeral row.
 */
@Audited
@Entity
public class MetaGeralItem extends MetaGeral {

	private static final long serialVersionUID = 780388970353288100L;

	/**
	 * Each of grupo, subGrupo and familia is a separate optional link; nothing here checks that
	 * the subgroup or family belongs to the chosen group.
	 */
	private Grupo grupo;
	private SubGrupo subGrupo;
	private Familia familia;
	/**
	 * A second seller column, kept in this subclass table and apart from the inherited vendedor,
	 * so the two can differ.
	 */
	private Vendedor vendedorItem;

	@ManyToOne
	public Grupo getGrupo() {
		return grupo;
	}

	public void setGrupo(Grupo grupo) {
		this.grupo = grupo;
	}

	@ManyToOne
	public SubGrupo getSubGrupo() {
		return subGrupo;
	}

	public void setSubGrupo(SubGrupo subGrupo) {
		this.subGrupo = subGrupo;
	}

	@ManyToOne
	public Familia getFamilia() {
		return familia;
	}

	public void setFamilia(Familia familia) {
		this.familia = familia;
	}

	@ManyToOne
	public Vendedor getVendedorItem() {
		return vendedorItem;
	}

	public void setVendedorItem(Vendedor vendedorItem) {
		this.vendedorItem = vendedorItem;
	}
}
