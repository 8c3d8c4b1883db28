/*
 * Account of the chart of accounts: code, reduced code, level, description, nature, branch and
 * active flag.
 */
package com.ats.basico.model.pojo;

import com.ats.basico.model.pojo.enumeration.NaturezaContaContabil;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.IndexedEmbedded;

@Audited
@Indexed
@Entity
public class ContaContabil extends PersistentImpl {

	private static final long serialVersionUID = -508341976301214727L;

	private String codigo;
	private Integer codigoReduzido;
	private Integer nivel;
	private String descricao;
	private NaturezaContaContabil natureza;
	private Boolean ativo;
	private Filial filial;

	@Field(index = Index.UN_TOKENIZED)
	@Column(length = 40, nullable = false)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * A numeric short code next to the text code; indexed untokenized, so a search must give the
	 * whole number.
	 */
	@Field(index = Index.UN_TOKENIZED)
	public Integer getCodigoReduzido() {
		return codigoReduzido;
	}

	public void setCodigoReduzido(Integer codigoReduzido) {
		this.codigoReduzido = codigoReduzido;
	}

	/**
	 * Set on its own; nothing in this class derives it from codigo or the other way round.
	 */
	public Integer getNivel() {
		return nivel;
	}

	public void setNivel(Integer nivel) {
		this.nivel = nivel;
	}

	@Field
	@Column(length = 100, nullable = false)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Stored by constant name in up to ten characters, so a NaturezaContaContabil constant with a
	 * longer name would not fit the column.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 10)
	public NaturezaContaContabil getNatureza() {
		return natureza;
	}

	public void setNatureza(NaturezaContaContabil natureza) {
		this.natureza = natureza;
	}

	@Field(index = Index.UN_TOKENIZED)
	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	@IndexedEmbedded(depth = 1)
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}
}
