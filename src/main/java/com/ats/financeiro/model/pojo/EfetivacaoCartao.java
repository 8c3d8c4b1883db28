/*
 * Entity of an effectivation of card receivables: on a date, the card administrator of a branch paid
 * its receivables, and the liquidation generated for them.
 */
package com.ats.financeiro.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * No getter here carries NotNull or a non-null column, so each field may be empty when the record
 * is saved.
 */
@Entity
public class EfetivacaoCartao extends PersistentImpl {

	private static final long serialVersionUID = -2221445608239652579L;

	private Filial filial;
	private AdmCartaoFinanceira administradora;
	private Date dataEfetivacao;
	private BigDecimal valor;
	private LiquidacaoDocumento liquidacaoGerada;

	/**
	 * Lazy, like the administrator and the liquidation, so reading their fields needs an open
	 * session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public AdmCartaoFinanceira getAdministradora() {
		return administradora;
	}

	public void setAdministradora(AdmCartaoFinanceira administradora) {
		this.administradora = administradora;
	}

	/**
	 * DATE keeps only the day of the effectivation.
	 */
	@Temporal(TemporalType.DATE)
	public Date getDataEfetivacao() {
		return dataEfetivacao;
	}

	public void setDataEfetivacao(Date dataEfetivacao) {
		this.dataEfetivacao = dataEfetivacao;
	}

	/**
	 * Decimal of 15 digits with 2 after the point, unlike the Double amounts of Documento.
	 */
	@Column(precision = 15, scale = 2)
	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	/**
	 * No cascade: the liquidation must be saved on its own before this record is flushed, and
	 * deleting this record leaves the liquidation in place.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public LiquidacaoDocumento getLiquidacaoGerada() {
		return liquidacaoGerada;
	}

	public void setLiquidacaoGerada(LiquidacaoDocumento liquidacaoGerada) {
		this.liquidacaoGerada = liquidacaoGerada;
	}
}
