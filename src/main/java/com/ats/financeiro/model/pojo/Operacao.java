/*
 * Entity of an operation (kind of movement) that users are allowed to run: description, active flag
 * and whether it generates accounting entries with the accounting rules of each entry. The kinds of
 * operation extend it, one table per class.
 */
package com.ats.financeiro.model.pojo;

import com.ats.basico.model.pojo.ContabilidadeOperacao;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;

import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.validator.Length;
import org.hibernate.validator.NotNull;

@Entity
@Indexed
@Inheritance(strategy = InheritanceType.JOINED)
public class Operacao extends PersistentImpl {

	private static final long serialVersionUID = 2248383029141894262L;

	private String descricao;
	private Boolean ativo;
	private Boolean geraContabilidade;
	private Collection<ContabilidadeOperacao> contabilidadeOperacao;

	/**
	 * Required, at most 60 characters, and indexed with the default analyzer, so searches match
	 * individual words of the description.
	 */
	@NotNull
	@Length(max = 60)
	@Column(length = 60, nullable = false)
	@Field
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * UN_TOKENIZED indexes the whole value as one term, letting searches filter on the exact
	 * active state.
	 */
	@Column
	@Field(index = Index.UN_TOKENIZED)
	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	/**
	 * Nullable flag; nothing here ties it to whether contabilidadeOperacao holds any rules.
	 */
	@Column
	public Boolean getGeraContabilidade() {
		return geraContabilidade;
	}

	public void setGeraContabilidade(Boolean geraContabilidade) {
		this.geraContabilidade = geraContabilidade;
	}

	/**
	 * Unidirectional: the operacao_id column sits in the ContabilidadeOperacao table and is
	 * written from this side; cascade ALL saves and deletes the rules with the operation.
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@JoinColumn(name = "operacao_id")
	public Collection<ContabilidadeOperacao> getContabilidadeOperacao() {
		return contabilidadeOperacao;
	}

	public void setContabilidadeOperacao(Collection<ContabilidadeOperacao> contabilidadeOperacao) {
		this.contabilidadeOperacao = contabilidadeOperacao;
	}
}
