/*
 * Kind of supplier, used to group payables.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;

/**
 * Audited but not in the search index; its only column is a required name of up to 60 characters.
 */
@Audited
@Entity
public class TipoFornecedor extends PersistentImpl {

	private static final long serialVersionUID = 4042415577915426322L;

	private String nome;

	@Column(length = 60, nullable = false)
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
}
