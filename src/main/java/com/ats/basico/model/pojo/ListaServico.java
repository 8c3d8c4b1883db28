/*
 * Entry of the federal list of services (LC 116) a service is taxed under: item code and
 * description.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;

@Audited
@Indexed
@Entity
public class ListaServico extends PersistentImpl {

	private static final long serialVersionUID = 1775387057454485093L;

	private String itemListaServico;
	private String descricao;

	/**
	 * Required code of up to 10 characters. UN_TOKENIZED, so a search for a code such as "14.01"
	 * matches only that whole term.
	 */
	@Field(index = Index.UN_TOKENIZED)
	@Column(length = 10, nullable = false)
	public String getItemListaServico() {
		return itemListaServico;
	}

	public void setItemListaServico(String itemListaServico) {
		this.itemListaServico = itemListaServico;
	}

	/**
	 * Default tokenized indexing, so searches match words within a description of up to 2000
	 * characters.
	 */
	@Field
	@Column(length = 2000)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
