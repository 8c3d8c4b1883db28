/*
 * JPA entity recording that the record with idExcluido of an entity was deleted; the version
 * stamped on insert tells when, so syncs can ask for deletions since a date.
 */
package com.ats.framework.model.pojo.impl;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.hibernate.validator.NotNull;

@Entity
public class LogExclusao extends PersistentImpl {

	private static final long serialVersionUID = -2256430283290317313L;

	private Entidade entidade;
	private long idExcluido;

	@NotNull
	@ManyToOne
	@JoinColumn(nullable = false)
	public Entidade getEntidade() {
		return entidade;
	}

	public void setEntidade(final Entidade entidade) {
		this.entidade = entidade;
	}

	public long getIdExcluido() {
		return idExcluido;
	}

	public void setIdExcluido(final long idExcluido) {
		this.idExcluido = idExcluido;
	}

}
