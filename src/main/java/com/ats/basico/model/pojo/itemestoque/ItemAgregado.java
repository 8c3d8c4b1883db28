/*
 * Aggregation of items: the items offered together with the origin items.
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
 * Each row pairs a list of origin items with a list of destination items. Both lists are plain
 * links to Item and are not audited as relations.
 */
@Audited
@Entity
public class ItemAgregado extends PersistentImpl {

	private static final long serialVersionUID = -1994011284830715766L;

	private List<Item> itensOrigem;
	private List<Item> itensDestino;

	/**
	 * The explicit join table names keep the two Item lists apart. With the default name, both
	 * many-to-many mappings would try to use the same join table.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "itemagregado_origem")
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public List<Item> getItensOrigem() {
		return itensOrigem;
	}

	public void setItensOrigem(List<Item> itensOrigem) {
		this.itensOrigem = itensOrigem;
	}

	/**
	 * As bags (Lists without an order column), these links can hold the same item twice. Hibernate
	 * rewrites the whole join table for the list when it changes.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "itemagregado_destino")
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public List<Item> getItensDestino() {
		return itensDestino;
	}

	public void setItensDestino(List<Item> itensDestino) {
		this.itensDestino = itensDestino;
	}
}
