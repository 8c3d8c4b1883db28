/*
 * Entity of a message shown to the users at login until each user hides it.
 */
package com.ats.financeiro.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;

import org.hibernate.validator.Length;

@Entity
public class MensagemLogin extends PersistentImpl {

	private static final long serialVersionUID = -7399019883331720787L;

	private String titulo;
	private String texto;
	private Boolean ativo;

	/**
	 * Title capped at 100 characters by both the validator and the column.
	 */
	@Length(max = 100)
	@Column(length = 100)
	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	@Lob
	@Column
	public String getTexto() {
		return texto;
	}

	public void setTexto(String texto) {
		this.texto = texto;
	}

	/**
	 * Nullable flag; a SQL filter on ativo = true skips rows where it is null.
	 */
	@Column
	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}
}
