/*
 * Application of an item (where it is used), kept in the item's list.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class Aplicacao extends PersistentImpl {

	private static final long serialVersionUID = -4541576626394673141L;

	private Item item;

	@ManyToOne(fetch = FetchType.LAZY)
	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}
}
