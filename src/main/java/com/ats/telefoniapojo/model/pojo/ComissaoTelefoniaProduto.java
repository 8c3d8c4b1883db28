/*
 * Commission value paid to a kind of employee for a sale of an item.
 */
package com.ats.telefoniapojo.model.pojo;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.telefoniapojo.enumeration.TipoColaborador;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

/**
 * A fixed amount per item and role. Unlike ComissaoTelefoniaPlano, it has no operation link, so
 * the value holds for the item wherever it is sold.
 */
@Audited
@Entity
public class ComissaoTelefoniaProduto extends PersistentImpl {

	private static final long serialVersionUID = 6153662745700305001L;

	/**
	 * Many-to-one to the stock item, optional by JPA default.
	 */
	private Item item;
	private TipoColaborador colaborador;
	private BigDecimal valorComissao;

	@ManyToOne
	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	/**
	 * Stored by constant name, so renaming a TipoColaborador constant strands the existing rows.
	 */
	@Enumerated(EnumType.STRING)
	public TipoColaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(TipoColaborador colaborador) {
		this.colaborador = colaborador;
	}

	/**
	 * Same money scale as the plan commission: two decimals and up to 13 integer digits.
	 */
	@Column(precision = 15, scale = 2)
	public BigDecimal getValorComissao() {
		return valorComissao;
	}

	public void setValorComissao(BigDecimal valorComissao) {
		this.valorComissao = valorComissao;
	}
}
