/*
 * Hibernate entity for a proposal status with a required description of up to 60 characters plus
 * the ativo and propostaFinalizada flags, audited by Envers and indexed by Hibernate Search.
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
public class StatusProposta extends PersistentImpl {

	private static final long serialVersionUID = 4689763315334358160L;

	private Boolean ativo;
	private Boolean propostaFinalizada;
	private String  descricao;

	@Field(index = Index.UN_TOKENIZED)
	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	/**
	 * Like ativo, this is stored as one exact term in the index. As a Boolean wrapper it can be
	 * null, and unboxing null to boolean throws NullPointerException.
	 */
	@Field(index = Index.UN_TOKENIZED)
	public Boolean getPropostaFinalizada() {
		return propostaFinalizada;
	}

	public void setPropostaFinalizada(Boolean propostaFinalizada) {
		this.propostaFinalizada = propostaFinalizada;
	}

	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@Column(nullable = false, length = 60)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
