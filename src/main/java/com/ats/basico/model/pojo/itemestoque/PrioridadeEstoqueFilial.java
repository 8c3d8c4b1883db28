/*
 * Stock priority of a branch: whether it may sell from the stock of other branches and in which
 * order of branches.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Audited; the branch reference is stored as NOT_AUDITED, so an old revision shows the branch as
 * it is now.
 */
@Audited
@Entity
public class PrioridadeEstoqueFilial extends PersistentImpl {

	private static final long serialVersionUID = -116074953112065535L;

	private Filial filial;
	private Boolean permiteUtilizarEstoqueOutraFilial;
	private List<PrioridadeFilial> prioridadeFiliais;

	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	/**
	 * Boolean that may be null, and nothing here ties it to the list: the priority list can hold
	 * entries while the flag is false.
	 */
	public Boolean getPermiteUtilizarEstoqueOutraFilial() {
		return permiteUtilizarEstoqueOutraFilial;
	}

	public void setPermiteUtilizarEstoqueOutraFilial(Boolean permiteUtilizarEstoqueOutraFilial) {
		this.permiteUtilizarEstoqueOutraFilial = permiteUtilizarEstoqueOutraFilial;
	}

	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	@JoinColumn(name = "prioridadeEstoqueFilial_id")
	@OrderBy("prioridade")
	public List<PrioridadeFilial> getPrioridadeFiliais() {
		return prioridadeFiliais;
	}

	public void setPrioridadeFiliais(List<PrioridadeFilial> prioridadeFiliais) {
		this.prioridadeFiliais = prioridadeFiliais;
	}
}
