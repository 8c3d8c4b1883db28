/*
 * Default of one product in the period: what was sold of it on credit and what is still overdue.
 */
package com.ats.venda.model.pojo.caixa.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;

public class InadimplenciaPorProduto extends PersistentImpl {

	private static final long serialVersionUID = 99069721522474786L;

	private Item item;
	/**
	 * The three amounts are independent fields. No setter recomputes percentualInadimplencia from
	 * valorVendido and valorInadimplente, so whoever fills a row has to set all three
	 * consistently.
	 */
	private BigDecimal valorVendido;
	private BigDecimal valorInadimplente;
	private BigDecimal percentualInadimplencia;

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public BigDecimal getValorVendido() {
		return valorVendido;
	}

	public void setValorVendido(BigDecimal valorVendido) {
		this.valorVendido = valorVendido;
	}

	public BigDecimal getValorInadimplente() {
		return valorInadimplente;
	}

	public void setValorInadimplente(BigDecimal valorInadimplente) {
		this.valorInadimplente = valorInadimplente;
	}

	/**
	 * Nothing here fixes the scale or form of the percentage; it is whatever the code filling the
	 * row supplies.
	 */
	public BigDecimal getPercentualInadimplencia() {
		return percentualInadimplencia;
	}

	public void setPercentualInadimplencia(BigDecimal percentualInadimplencia) {
		this.percentualInadimplencia = percentualInadimplencia;
	}
}
