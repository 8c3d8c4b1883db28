/*
 * Market segment of a person.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Indexed;

/**
 * Has its own Envers history, though Pessoa's audit keeps only the id of the segment it points to.
 */
@Audited
@Indexed
@Entity
public class Segmento extends PersistentImpl {

	private static final long serialVersionUID = -1907744938016373617L;

	private String nome;
	private Boolean ativo;

	/**
	 * Default tokenized field, so a search matches single words of the name; it is required, up to
	 * 60 characters.
	 */
	@Field
	@Column(length = 60, nullable = false)
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}
}
