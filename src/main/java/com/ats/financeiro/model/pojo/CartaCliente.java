/*
 * Entity of a letter template sent to customers: name, the template description (JSON of the
 * editor), body, logo, branch, whether it is a collection letter and whether it is active.
 */
package com.ats.financeiro.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;

import org.hibernate.validator.Length;
import org.hibernate.validator.NotNull;

/**
 * A plain entity. Only the name is required.
 */
@Entity
public class CartaCliente extends PersistentImpl {

	private static final long serialVersionUID = -7327762062030210223L;

	private String nome;
	private String descricao;
	private String corpo;
	private String logo;
	private Filial filial;
	private Boolean cobranca;
	private Boolean ativo;

	/**
	 * Required by the validator and the column, and capped at 60 characters.
	 */
	@NotNull
	@Length(max = 60)
	@Column(length = 60, nullable = false)
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	/**
	 * The description, body and logo are all Lob text columns with no length limit.
	 */
	@Lob
	@Column
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Lob
	@Column
	public String getCorpo() {
		return corpo;
	}

	public void setCorpo(String corpo) {
		this.corpo = corpo;
	}

	@Lob
	@Column
	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	/**
	 * Lazy branch reference with no validator, so a letter may have no branch.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	/**
	 * The collection and active flags are Boolean objects, so each may also be null.
	 */
	@Column
	public Boolean getCobranca() {
		return cobranca;
	}

	public void setCobranca(Boolean cobranca) {
		this.cobranca = cobranca;
	}

	@Column
	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}
}
