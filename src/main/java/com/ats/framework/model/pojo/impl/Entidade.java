/*
 * JPA entity naming an entity class, by its simple name, in the log of deleted records.
 */
package com.ats.framework.model.pojo.impl;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.validator.NotNull;

@Entity
public class Entidade extends PersistentImpl {

	private static final long serialVersionUID = 4561436102925307745L;

	private String nome;

	@NotNull
	@Column(nullable = false)
	public String getNome() {
		return nome;
	}

	public void setNome(final String nome) {
		this.nome = nome;
	}

}
