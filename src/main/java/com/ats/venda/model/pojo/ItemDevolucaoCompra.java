/*
 * One entry-note item given back in a purchase return: the note item, the quantity returned and
 * the serials returned with it.
 */
package com.ats.venda.model.pojo;

import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ItemNotaSerial;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

/**
 * Envers audits this entity, but only its own columns and the return link, because the note item
 * and the serials are excluded below.
 */
@Audited
@Entity
public class ItemDevolucaoCompra extends PersistentImpl {

	private static final long serialVersionUID = 72400310886945713L;

	private DevolucaoCompra devolucaoCompra;
	private ItemNota itemNota;
	private BigDecimal quantidadeDevolvida;
	private Set<ItemNotaSerial> seriaisDevolvidos;

	/**
	 * Owning side of the link, so the foreign key to the return lives in this item's row; an item
	 * without a return is persisted with a null key.
	 */
	@ManyToOne
	public DevolucaoCompra getDevolucaoCompra() {
		return devolucaoCompra;
	}

	public void setDevolucaoCompra(DevolucaoCompra devolucaoCompra) {
		this.devolucaoCompra = devolucaoCompra;
	}

	/**
	 * Excluded from auditing, so a revision of this item does not record which note item it
	 * pointed to.
	 */
	@ManyToOne
	@NotAudited
	public ItemNota getItemNota() {
		return itemNota;
	}

	public void setItemNota(ItemNota itemNota) {
		this.itemNota = itemNota;
	}

	/**
	 * Holds up to 15 digits with 4 after the point, so at most 11 integer digits; for example 2.5
	 * is stored as 2.5000.
	 */
	@Column(precision = 15, scale = 4)
	public BigDecimal getQuantidadeDevolvida() {
		return quantidadeDevolvida;
	}

	public void setQuantidadeDevolvida(BigDecimal quantidadeDevolvida) {
		this.quantidadeDevolvida = quantidadeDevolvida;
	}

	/**
	 * Kept in the named join table and not audited; as a Set, a serial equal to one already held,
	 * by ItemNotaSerial's equals, is not added twice.
	 */
	@ManyToMany
	@JoinTable(name = "ItemDevolucaoCompra_Serial")
	@NotAudited
	public Set<ItemNotaSerial> getSeriaisDevolvidos() {
		return seriaisDevolvidos;
	}

	public void setSeriaisDevolvidos(Set<ItemNotaSerial> seriaisDevolvidos) {
		this.seriaisDevolvidos = seriaisDevolvidos;
	}
}
