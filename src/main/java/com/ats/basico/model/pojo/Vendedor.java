/*
 * Seller: a Pessoa with its commission rates for products and services, the largest discount it
 * may give and the branches it sells for.
 */
package com.ats.basico.model.pojo;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.search.annotations.Indexed;

/**
 * Has its own table with the commission and discount columns, joined by id to Pessoa; the two link
 * tables below hold one row per seller and branch or route.
 */
@Audited
@Indexed
@Entity
public class Vendedor extends Pessoa {

	private static final long serialVersionUID = 4092101388660574665L;

	private Double percentualComissao;
	private BigDecimal percentualComissaoServico;
	private Double percentualMaxDesconto;
	private Set<Filial> filiais;
	private Collection<Rota> rotas;

	@Column(precision = 5, scale = 2)
	public Double getPercentualComissao() {
		return percentualComissao;
	}

	public void setPercentualComissao(Double percentualComissao) {
		this.percentualComissao = percentualComissao;
	}

	/**
	 * NUMERIC(5,2), so the largest rate is 999.99 and 7.5 is stored as 7.50.
	 */
	@Column(precision = 5, scale = 2)
	public BigDecimal getPercentualComissaoServico() {
		return percentualComissaoServico;
	}

	public void setPercentualComissaoServico(BigDecimal percentualComissaoServico) {
		this.percentualComissaoServico = percentualComissaoServico;
	}

	@Column(precision = 5, scale = 2)
	public Double getPercentualMaxDesconto() {
		return percentualMaxDesconto;
	}

	public void setPercentualMaxDesconto(Double percentualMaxDesconto) {
		this.percentualMaxDesconto = percentualMaxDesconto;
	}

	/**
	 * Owning side, as there is no mappedBy, so changing this set is what writes vendedor_filial,
	 * and being a Set it holds each branch once. With no cascade, each Filial must already exist,
	 * and audit rows keep only its id.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "vendedor_filial")
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Set<Filial> getFiliais() {
		return filiais;
	}

	public void setFiliais(Set<Filial> filiais) {
		this.filiais = filiais;
	}

	/**
	 * A Collection with no index column is a Hibernate bag, so it allows duplicates, and removing
	 * one route deletes and reinserts all of the seller's rows in vendedor_rota.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "vendedor_rota")
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Collection<Rota> getRotas() {
		return rotas;
	}

	public void setRotas(Collection<Rota> rotas) {
		this.rotas = rotas;
	}
}
