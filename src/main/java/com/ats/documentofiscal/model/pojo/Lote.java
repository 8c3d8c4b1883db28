/*
 * Production lot of an item, with its manufacturing and expiry dates.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Persistence and identity come from PersistentImpl, so this entity declares only the lot's own
 * columns.
 */
@Entity
public class Lote extends PersistentImpl {

	private static final long serialVersionUID = 365671311706344759L;

	private Item item;
	private String codigo;
	private Date dataFabricacao;
	private Date dataValidade;

	/**
	 * The item is loaded lazily, so it must be read while the persistence session that loaded the
	 * lot is still open.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	/**
	 * The lot code column holds at most 60 characters.
	 */
	@Column(length = 60)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * Only the calendar day is stored, and any time of day is dropped on persisting.
	 */
	@Temporal(TemporalType.DATE)
	public Date getDataFabricacao() {
		return dataFabricacao;
	}

	public void setDataFabricacao(Date dataFabricacao) {
		this.dataFabricacao = dataFabricacao;
	}

	/**
	 * Stored as a day only, so compare the expiry against another date at day level, not against a
	 * full timestamp.
	 */
	@Temporal(TemporalType.DATE)
	public Date getDataValidade() {
		return dataValidade;
	}

	public void setDataValidade(Date dataValidade) {
		this.dataValidade = dataValidade;
	}
}
