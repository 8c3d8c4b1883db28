/*
 * Entity linking a credit to the record it came from, named by the record's entity name and id.
 */
package com.ats.financeiro.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.validator.Length;

/**
 * idOrigem is a plain column, not a mapped relation, so the source row is found by the entity name
 * together with this id.
 */
@Entity
public class RelacionaCredito extends PersistentImpl {

	private static final long serialVersionUID = 5399965944189853221L;

	private Credito credito;
	private String entidadeOrigem;
	private Long idOrigem;

	/**
	 * Lazy reference to the credit being linked.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Credito getCredito() {
		return credito;
	}

	public void setCredito(Credito credito) {
		this.credito = credito;
	}

	/**
	 * Name of the source entity, up to 60 characters.
	 */
	@Length(max = 60)
	@Column(length = 60)
	public String getEntidadeOrigem() {
		return entidadeOrigem;
	}

	public void setEntidadeOrigem(String entidadeOrigem) {
		this.entidadeOrigem = entidadeOrigem;
	}

	@Column
	public Long getIdOrigem() {
		return idOrigem;
	}

	public void setIdOrigem(Long idOrigem) {
		this.idOrigem = idOrigem;
	}
}
