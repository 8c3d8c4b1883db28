/*
 * Company a group of branches belongs to.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;

/**
 * Audited, so each change of the name is kept as a revision.
 */
@Audited
@Entity
public class Empresa extends PersistentImpl {

	private static final long serialVersionUID = -8000476553447829207L;

	private String nome;

	/**
	 * The only property declared here: a required column of at most 100 characters.
	 */
	@Column(length = 100, nullable = false)
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
}
