/*
 * Hibernate entity for a project with an active flag and a required description of up to 60
 * characters, audited by Envers and indexed by Hibernate Search.
 */
package com.ats.representacao.model.pojo;

import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;

@Audited
@Indexed
@Entity
public class Projeto extends PersistentImpl{

	private static final long serialVersionUID = -3618637791459739249L;
	
	private Boolean ativo;
	private String descricao;
	
	/**
	 * Indexed as a single untokenized term, so searches match the flag value exactly.
	 */
	@Field(index=Index.UN_TOKENIZED)
	public Boolean getAtivo() {
		return ativo;
	}
	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}
	
	/**
	 * The description is indexed through StringFieldBridge and is required in the table.
	 */
	@Field(bridge=@FieldBridge(impl=StringFieldBridge.class))
	@Column(nullable = false, length = 60)
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
