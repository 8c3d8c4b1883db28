/*
 * Entity of a contract of a branch with a card administrator: the contract number, the code used to
 * download the reconciliation files, and the date from which flex prepayments apply. The branch's
 * fields are indexed with it, as the branch's searches filter on its code (filial.codigo).
 */
package com.ats.financeiro.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.enumeration.AdministradoraCartao;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.validator.Length;
import org.hibernate.validator.NotNull;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.IndexedEmbedded;

/**
 * Indexed keeps a Hibernate Search document for each contract beside its row. That document holds
 * the contract number and the branch's indexed fields, so searches on them run against the index.
 */
@Indexed
@Entity
public class FilialContratoCartao extends PersistentImpl {

	private static final long serialVersionUID = 2971369675646155746L;

	private Filial filial;
	private AdministradoraCartao administradora;
	private String numeroContrato;
	private String codigoAutorizacao;
	private Date dataInicialAntecipacaoFlex;

	/**
	 * Required. Depth 1 copies the branch's own indexed fields into this document under the filial
	 * prefix, without following the branch's further links.
	 */
	@NotNull
	@IndexedEmbedded(depth = 1)
	@ManyToOne(fetch = FetchType.LAZY)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	/**
	 * Saved by constant name in up to 20 characters. Reordering AdministradoraCartao is harmless,
	 * but renaming a constant leaves existing rows with a name that no longer maps.
	 */
	@NotNull
	@Enumerated(EnumType.STRING)
	@Column(length = 20, nullable = false)
	public AdministradoraCartao getAdministradora() {
		return administradora;
	}

	public void setAdministradora(AdministradoraCartao administradora) {
		this.administradora = administradora;
	}

	/**
	 * UN_TOKENIZED indexes the whole number as one term, so searches must match it exactly;
	 * required, up to 20 characters.
	 */
	@Field(index = Index.UN_TOKENIZED)
	@NotNull
	@Length(max = 20)
	@Column(length = 20, nullable = false)
	public String getNumeroContrato() {
		return numeroContrato;
	}

	public void setNumeroContrato(String numeroContrato) {
		this.numeroContrato = numeroContrato;
	}

	/**
	 * Optional, up to 60 characters by both the validator and the column.
	 */
	@Length(max = 60)
	@Column(length = 60)
	public String getCodigoAutorizacao() {
		return codigoAutorizacao;
	}

	public void setCodigoAutorizacao(String codigoAutorizacao) {
		this.codigoAutorizacao = codigoAutorizacao;
	}

	/**
	 * DATE keeps only the day; optional, since no NotNull or non-null column is set.
	 */
	@Temporal(TemporalType.DATE)
	public Date getDataInicialAntecipacaoFlex() {
		return dataInicialAntecipacaoFlex;
	}

	public void setDataInicialAntecipacaoFlex(Date dataInicialAntecipacaoFlex) {
		this.dataInicialAntecipacaoFlex = dataInicialAntecipacaoFlex;
	}
}
