/*
 * Former reference of an item, still accepted when looking the item up.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class ReferenciaAntiga extends PersistentImpl {

	private static final long serialVersionUID = -3757156716206393265L;

	private Item item;
	private String referencia;

	/**
	 * Unlike most relations in this package it has no NOT_AUDITED mode, so Envers treats it as an
	 * audited relation and needs Item to be audited too.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	/**
	 * NOT NULL and 40 characters long; nothing here stops the same reference being stored for two
	 * items.
	 */
	@Column(length = 40, nullable = false)
	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}
}
