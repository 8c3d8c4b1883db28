/*
 * Stock location (shelf, aisle, warehouse area).
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;

/**
 * Indexed by Hibernate Search, so the code, description and active flag can be searched through
 * the full-text index as well as through SQL.
 */
@Audited
@Indexed
@Entity
public class Localizacao extends PersistentImpl {

	private static final long serialVersionUID = -2806541316410466105L;

	private String codigo;
	private String descricao;
	private Boolean ativo;

	/**
	 * Untokenized, so the whole code is one index term and is found only by an exact match. The
	 * column is NOT NULL and 20 characters long, so a location needs a code before it is flushed.
	 */
	@Field(index = Index.UN_TOKENIZED)
	@Column(length = 20, nullable = false)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@Field
	@Column(length = 60)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Indexed as one term so searches can filter on the flag.
	 */
	@Field(index = Index.UN_TOKENIZED)
	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}
}
