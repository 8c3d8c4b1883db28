/*
 * Part of a product that is shipped and stocked apart (a box of a piece of furniture): code, bar
 * code, description and active flag.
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
 * Indexed by Hibernate Search, so parts can be found through the full-text index by code, bar code
 * or description.
 */
@Audited
@Indexed
@Entity
public class ParteProduto extends PersistentImpl {

	private static final long serialVersionUID = -6032901538719744302L;

	private String codigo;
	private String codigoBarras;
	private String descricaoPartes;
	private Boolean ativo;

	/**
	 * Untokenized, so only an exact code matches. The column is NOT NULL and 20 characters long,
	 * so a part needs a code before it is flushed.
	 */
	@Field(index = Index.UN_TOKENIZED)
	@Column(length = 20, nullable = false)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * Also one untokenized term, so a search must give the whole bar code; partial digits do not
	 * match.
	 */
	@Field(index = Index.UN_TOKENIZED)
	@Column(length = 40)
	public String getCodigoBarras() {
		return codigoBarras;
	}

	public void setCodigoBarras(String codigoBarras) {
		this.codigoBarras = codigoBarras;
	}

	/**
	 * Analyzed, so any word of the description finds the part.
	 */
	@Field
	@Column(length = 120)
	public String getDescricaoPartes() {
		return descricaoPartes;
	}

	public void setDescricaoPartes(String descricaoPartes) {
		this.descricaoPartes = descricaoPartes;
	}

	/**
	 * Not indexed, so full-text searches cannot filter on it; a Boolean that may be null.
	 */
	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}
}
