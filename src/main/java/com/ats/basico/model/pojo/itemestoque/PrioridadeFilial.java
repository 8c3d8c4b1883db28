/*
 * One branch in the stock priority of another branch, with its position and whether it is used.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * One row per branch in a parent priority list; the parent's join column links it, and no field
 * here points back to the parent.
 */
@Audited
@Entity
public class PrioridadeFilial extends PersistentImpl {

	private static final long serialVersionUID = -2316675839215360491L;

	private Filial filial;
	private Integer prioridade;
	private Boolean marcado;

	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	/**
	 * Ascending sort key of the parent list. Nothing keeps the values unique, so two entries with
	 * the same number load in an order the database chooses.
	 */
	public Integer getPrioridade() {
		return prioridade;
	}

	public void setPrioridade(Integer prioridade) {
		this.prioridade = prioridade;
	}

	/**
	 * Boolean that may be null; sorting by prioridade ignores it, so unmarked entries stay in the
	 * list in their place.
	 */
	public Boolean getMarcado() {
		return marcado;
	}

	public void setMarcado(Boolean marcado) {
		this.marcado = marcado;
	}
}
