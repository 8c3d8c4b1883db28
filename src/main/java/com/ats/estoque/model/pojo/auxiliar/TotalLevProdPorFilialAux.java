/*
 * Carries six per-branch totals for the product survey (previous balance, bought, sold, current
 * stock, cost, sale) on top of PersistentImpl. No total is worked out from the others here, so
 * totalEstoqueAtual is whatever the caller stored.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.framework.model.pojo.impl.PersistentImpl;

public class TotalLevProdPorFilialAux extends PersistentImpl {
	private static final long serialVersionUID = -5362159803042055626L;
	
	/**
	 * All totals are boxed Doubles with no default, so any total not yet filled returns null; code
	 * that adds them must handle that case before unboxing.
	 */
	private Double totalSaldoAntCompra;
	private Double totalQuantComprada;
	private Double totalQuantSaida;
	private Double totalEstoqueAtual;
	private Double totalizadorCusto;
	private Double totalizadorVenda;
	
	public Double getTotalSaldoAntCompra() {
		return totalSaldoAntCompra;
	}
	public void setTotalSaldoAntCompra(Double totalSaldoAntCompra) {
		this.totalSaldoAntCompra = totalSaldoAntCompra;
	}
	public Double getTotalQuantComprada() {
		return totalQuantComprada;
	}
	public void setTotalQuantComprada(Double totalQuantComprada) {
		this.totalQuantComprada = totalQuantComprada;
	}
	public Double getTotalQuantSaida() {
		return totalQuantSaida;
	}
	public void setTotalQuantSaida(Double totalQuantSaida) {
		this.totalQuantSaida = totalQuantSaida;
	}
	public Double getTotalEstoqueAtual() {
		return totalEstoqueAtual;
	}
	public void setTotalEstoqueAtual(Double totalEstoqueAtual) {
		this.totalEstoqueAtual = totalEstoqueAtual;
	}
	public Double getTotalizadorCusto() {
		return totalizadorCusto;
	}
	public void setTotalizadorCusto(Double totalizadorCusto) {
		this.totalizadorCusto = totalizadorCusto;
	}
	public Double getTotalizadorVenda() {
		return totalizadorVenda;
	}
	public void setTotalizadorVenda(Double totalizadorVenda) {
		this.totalizadorVenda = totalizadorVenda;
	}
	


}
