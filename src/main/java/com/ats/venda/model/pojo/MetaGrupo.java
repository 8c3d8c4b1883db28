/*
 * A quantity goal of an item group.
 */
package com.ats.venda.model.pojo;

import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

/**
 * A standalone entity, not a MetaGeral subclass: it has no period, totals or commissions, only a
 * group and a quantity.
 */
@Audited
@Entity
public class MetaGrupo extends PersistentImpl {

	private static final long serialVersionUID = 776445808218848942L;

	private Grupo grupo;
	/**
	 * A floating-point Double, unlike the BigDecimal totals of the MetaGeral goals.
	 */
	private Double quantidade;

	@ManyToOne
	public Grupo getGrupo() {
		return grupo;
	}

	public void setGrupo(Grupo grupo) {
		this.grupo = grupo;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}
}
