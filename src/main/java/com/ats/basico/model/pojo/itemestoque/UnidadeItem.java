/*
 * Unit an item is bought or sold in: the unit, its conversion factor to the stock unit, whether it
 * is an entry or an exit unit (stored by ordinal) and its bar code reference.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Audited; the item and unit relations are NOT_AUDITED, so an old revision shows them as they are
 * now.
 */
@Audited
@Entity
public class UnidadeItem extends PersistentImpl {

	private static final long serialVersionUID = 4565634540194294540L;

	private Item item;
	private Unidade unidade;
	private Double fatorConversao;
	private EntradaSaida entradaSaida;
	private String referencia;

	/**
	 * Lazy reference written to the item_id column, named explicitly here.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "item_id")
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Unidade getUnidade() {
		return unidade;
	}

	public void setUnidade(Unidade unidade) {
		this.unidade = unidade;
	}

	/**
	 * Double, so it may be null and carries binary rounding; nothing here checks that it is
	 * positive or non-zero before it is used to convert quantities.
	 */
	public Double getFatorConversao() {
		return fatorConversao;
	}

	public void setFatorConversao(Double fatorConversao) {
		this.fatorConversao = fatorConversao;
	}

	/**
	 * ORDINAL stores the constant's position in EntradaSaida, so adding, removing or reordering
	 * constants there changes what rows already saved mean.
	 */
	@Enumerated(EnumType.ORDINAL)
	public EntradaSaida getEntradaSaida() {
		return entradaSaida;
	}

	public void setEntradaSaida(EntradaSaida entradaSaida) {
		this.entradaSaida = entradaSaida;
	}

	/**
	 * Up to 40 characters and nullable; nothing here keeps the reference unique across units or
	 * items.
	 */
	@Column(length = 40)
	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}
}
