/*
 * Group of items that can replace one another.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Each row is one set of interchangeable items. Nothing here stops an item from belonging to
 * several sets, or from appearing twice in the same list.
 */
@Audited
@Entity
public class ItemSimilar extends PersistentImpl {

	private static final long serialVersionUID = 2522497235166740694L;

	private List<Item> itensSimilares;

	/**
	 * Links go through the join table itemsimilar_item and are not audited as relations, so
	 * revisions show the items as they are now.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "itemsimilar_item")
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public List<Item> getItensSimilares() {
		return itensSimilares;
	}

	public void setItensSimilares(List<Item> itensSimilares) {
		this.itensSimilares = itensSimilares;
	}
}
