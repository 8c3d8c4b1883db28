/*
 * The sales-by-seller report: the sellers with their lines and the overall quantity, total and net
 * total.
 */
package com.ats.telefoniapojo.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.List;

/**
 * Top of the report tree: a list of seller blocks, each with its own lines and subtotals, plus
 * overall totals held here.
 */
public class RelatorioVendasVendedor implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Primitive doubles start at 0.0 and can never be null, unlike the Double totals of the seller
	 * level; this class only stores them and sums nothing.
	 */
	private double quantidade;
	private double total;
	private double totalLiquido;
	/**
	 * Starts null until set; the getter returns the stored list itself, not a copy.
	 */
	private List<RelatorioVendasVendedorVendedorAuxiliar> listaVendedorSimples;

	public double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(double quantidade) {
		this.quantidade = quantidade;
	}

	public double getTotal() {
		return total;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	public double getTotalLiquido() {
		return totalLiquido;
	}

	public void setTotalLiquido(double totalLiquido) {
		this.totalLiquido = totalLiquido;
	}

	public List<RelatorioVendasVendedorVendedorAuxiliar> getListaVendedorSimples() {
		return listaVendedorSimples;
	}

	public void setListaVendedorSimples(List<RelatorioVendasVendedorVendedorAuxiliar> listaVendedorSimples) {
		this.listaVendedorSimples = listaVendedorSimples;
	}
}
