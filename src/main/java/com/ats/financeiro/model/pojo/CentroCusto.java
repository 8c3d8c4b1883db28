/*
 * Entity of a cost centre: a code, a description, the active flag and the branches that may use it.
 */
package com.ats.financeiro.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Collection;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;

import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.validator.Length;
import org.hibernate.validator.NotNull;

/**
 * An entity indexed for Hibernate Search on its code and description.
 */
@Entity
@Indexed
public class CentroCusto extends PersistentImpl {

	private static final long serialVersionUID = -1185113246607940639L;

	private String codigo;
	private String descricao;
	private Boolean ativo;
	private Collection<Filial> filiais;

	/**
	 * UN_TOKENIZED indexes the whole code as one term. A search therefore matches the full code,
	 * not parts of it, unlike the tokenized description.
	 */
	@NotNull
	@Length(max = 20)
	@Column(length = 20, nullable = false)
	@Field(index = Index.UN_TOKENIZED)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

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
	 * Nullable Boolean column with no validator.
	 */
	@Column
	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	/**
	 * This side owns the relation through the join table centroCusto_filial, which holds
	 * centroCusto_id and filial_id. There is no cascade, so each branch must already be persisted.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "centroCusto_filial", joinColumns = @JoinColumn(name = "centroCusto_id"), inverseJoinColumns = @JoinColumn(name = "filial_id"))
	public Collection<Filial> getFiliais() {
		return filiais;
	}

	public void setFiliais(Collection<Filial> filiais) {
		this.filiais = filiais;
	}
}
