/*
 * Totals of a fiscal document: products, services and items, the note total and the total before
 * the withheld taxes.
 * The values start at zero, as the totalling adds to them.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;

/**
 * Its own table row. ValorNF creates it on first read and cascades every persistence operation to
 * it, so it is saved and removed along with that ValorNF.
 */
@Entity
public class TotalNF extends PersistentImpl {

	private static final long serialVersionUID = -257682452237108628L;

	/**
	 * Every total starts at BigDecimal.ZERO, so a new instance can be added to at once. The
	 * setters store whatever they get, including null, and an add on a null total throws
	 * NullPointerException.
	 */
	private BigDecimal valorTotalProdutos = BigDecimal.ZERO;
	private BigDecimal valorTotalServicos = BigDecimal.ZERO;
	private BigDecimal valorTotalItens = BigDecimal.ZERO;
	private BigDecimal valorTotalNota = BigDecimal.ZERO;
	private BigDecimal valorTotalSemRetencao = BigDecimal.ZERO;

	/**
	 * Each total uses precision 15 and scale 2: up to 13 integer digits and two decimals, such as
	 * 9999999999999.99. More integer digits do not fit the column.
	 */
	@Column(precision = 15, scale = 2)
	public BigDecimal getValorTotalProdutos() {
		return valorTotalProdutos;
	}

	public void setValorTotalProdutos(BigDecimal valorTotalProdutos) {
		this.valorTotalProdutos = valorTotalProdutos;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getValorTotalServicos() {
		return valorTotalServicos;
	}

	public void setValorTotalServicos(BigDecimal valorTotalServicos) {
		this.valorTotalServicos = valorTotalServicos;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getValorTotalItens() {
		return valorTotalItens;
	}

	public void setValorTotalItens(BigDecimal valorTotalItens) {
		this.valorTotalItens = valorTotalItens;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getValorTotalNota() {
		return valorTotalNota;
	}

	public void setValorTotalNota(BigDecimal valorTotalNota) {
		this.valorTotalNota = valorTotalNota;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getValorTotalSemRetencao() {
		return valorTotalSemRetencao;
	}

	public void setValorTotalSemRetencao(BigDecimal valorTotalSemRetencao) {
		this.valorTotalSemRetencao = valorTotalSemRetencao;
	}
}
