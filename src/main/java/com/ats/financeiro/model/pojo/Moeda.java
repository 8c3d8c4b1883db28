/*
 * Entity of a currency in which documents may be issued, identified by its name.
 */
package com.ats.financeiro.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.validator.Length;
import org.hibernate.validator.NotNull;

@Entity
public class Moeda extends PersistentImpl {

	private static final long serialVersionUID = -4520282351043757865L;

	private String nome;

	@NotNull
	@Length(max = 40)
	@Column(length = 40, nullable = false)
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
}
