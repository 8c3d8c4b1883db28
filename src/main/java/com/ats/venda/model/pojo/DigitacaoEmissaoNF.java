/*
 * Extends DoctoPedidoDevolucao with a required note type, an exclusion flag and optional
 * references to a purchase return, a tax-complement note and a fiscal coupon, and Envers audits
 * every change.
 */
package com.ats.venda.model.pojo;

import com.ats.documentofiscal.model.pojo.NotaComplementoImposto;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.venda.model.pojo.enumeration.TipoNfSaidaDigitada;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class DigitacaoEmissaoNF extends DoctoPedidoDevolucao {
	
	private static final long serialVersionUID = -7509036406759567261L;

	private TipoNfSaidaDigitada tipoNota;

	// Devolução de compra
	private DevolucaoCompra devolucaoCompra;

	// Flag de exclusão
	private Boolean excluido;

	private NotaComplementoImposto notaComplementoImposto;

	private CupomFiscal cupomReferenciado;
	
	/**
	 * Stored by enum constant name in a 16-character non-null column, so the insert fails for a
	 * null type or for a constant name longer than 16 characters.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length=16, nullable=false)
	public TipoNfSaidaDigitada getTipoNota() {
		return tipoNota;
	}

	public void setTipoNota(TipoNfSaidaDigitada tipoNota) {
		this.tipoNota = tipoNota;
	}

	/**
	 * CascadeType.ALL includes REMOVE, so deleting this note also deletes the referenced
	 * DevolucaoCompra; persisting or merging the note saves its changes as well.
	 */
	@ManyToOne(cascade = CascadeType.ALL)
	public DevolucaoCompra getDevolucaoCompra() {
		return devolucaoCompra;
	}

	public void setDevolucaoCompra(DevolucaoCompra devolucaoCompra) {
		this.devolucaoCompra = devolucaoCompra;
	}

	/**
	 * Same cascade as devolucaoCompra, but loaded lazily, so read it within an open session.
	 */
	@ManyToOne(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	public NotaComplementoImposto getNotaComplementoImposto() {
		return notaComplementoImposto;
	}

	public void setNotaComplementoImposto(NotaComplementoImposto notaComplementoImposto) {
		this.notaComplementoImposto = notaComplementoImposto;
	}

	/**
	 * A boxed Boolean with no column constraint, so it can be null, and callers must handle null
	 * apart from true and false.
	 */
	public Boolean getExcluido() {
		return excluido;
	}

	public void setExcluido(Boolean excluido) {
		this.excluido = excluido;
	}

	/**
	 * No cascade here, so the coupon must already be persisted before this note is saved, or
	 * Hibernate rejects the transient reference.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public CupomFiscal getCupomReferenciado() {
		return cupomReferenciado;
	}

	public void setCupomReferenciado(CupomFiscal cupomReferenciado) {
		this.cupomReferenciado = cupomReferenciado;
	}
}
