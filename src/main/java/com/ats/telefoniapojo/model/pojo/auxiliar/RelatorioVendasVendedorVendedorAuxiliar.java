/*
 * A seller of the sales-by-seller report: the lines sold, their totals, and the totals by item
 * group, by order with operator discount and by plan.
 */
package com.ats.telefoniapojo.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.List;

/**
 * One seller's block of the report: the seller as plain strings, the seller's lines, totals over
 * those lines, and three lists of subtotals.
 */
public class RelatorioVendasVendedorVendedorAuxiliar implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Seller code and name are text, with no reference to a seller entity.
	 */
	private String codigoVendedor;
	private String nomeVendedor;
	/**
	 * The seller's lines; the getter returns the stored list itself, with no copy.
	 */
	private List<RelatorioVendasVendedorItemAuxiliar> itens;
	/**
	 * Unlike the line amounts, these totals are boxed Doubles with no starting value, so they stay
	 * null until set and must be checked before unboxing.
	 */
	private Double quantidadeTotal;
	/**
	 * A total over unit prices is kept beside the total of line totals, and nothing here computes
	 * either; for lines priced 10 and 25 a sum of unit prices would be 35.
	 */
	private Double precoUnitarioTotal;
	private Double precoTotalTotal;
	private Double descontoTotal;
	private Double descontoOperadoraTotal;
	private Double acrescimoTotal;
	private Double totalLiquidoTotal;
	/**
	 * All three subtotal lists start null, so a reader must tell a list that was never set apart
	 * from an empty one.
	 */
	private List<RelatorioVendasVendedorTotalGrupoAuxiliar> totalGrupo;
	private List<RelatorioVendasVendedorDescOpAuxiliar> totalDesc;
	private List<RelatorioVendasVendedorTotalPlanoAuxiliar> totalPlano;

	public String getCodigoVendedor() {
		return codigoVendedor;
	}

	public void setCodigoVendedor(String codigoVendedor) {
		this.codigoVendedor = codigoVendedor;
	}

	public String getNomeVendedor() {
		return nomeVendedor;
	}

	public void setNomeVendedor(String nomeVendedor) {
		this.nomeVendedor = nomeVendedor;
	}

	public List<RelatorioVendasVendedorItemAuxiliar> getItens() {
		return itens;
	}

	public void setItens(List<RelatorioVendasVendedorItemAuxiliar> itens) {
		this.itens = itens;
	}

	public Double getQuantidadeTotal() {
		return quantidadeTotal;
	}

	public void setQuantidadeTotal(Double quantidadeTotal) {
		this.quantidadeTotal = quantidadeTotal;
	}

	public Double getPrecoUnitarioTotal() {
		return precoUnitarioTotal;
	}

	public void setPrecoUnitarioTotal(Double precoUnitarioTotal) {
		this.precoUnitarioTotal = precoUnitarioTotal;
	}

	public Double getPrecoTotalTotal() {
		return precoTotalTotal;
	}

	public void setPrecoTotalTotal(Double precoTotalTotal) {
		this.precoTotalTotal = precoTotalTotal;
	}

	public Double getDescontoTotal() {
		return descontoTotal;
	}

	public void setDescontoTotal(Double descontoTotal) {
		this.descontoTotal = descontoTotal;
	}

	public Double getDescontoOperadoraTotal() {
		return descontoOperadoraTotal;
	}

	public void setDescontoOperadoraTotal(Double descontoOperadoraTotal) {
		this.descontoOperadoraTotal = descontoOperadoraTotal;
	}

	public Double getAcrescimoTotal() {
		return acrescimoTotal;
	}

	public void setAcrescimoTotal(Double acrescimoTotal) {
		this.acrescimoTotal = acrescimoTotal;
	}

	public Double getTotalLiquidoTotal() {
		return totalLiquidoTotal;
	}

	public void setTotalLiquidoTotal(Double totalLiquidoTotal) {
		this.totalLiquidoTotal = totalLiquidoTotal;
	}

	public List<RelatorioVendasVendedorTotalGrupoAuxiliar> getTotalGrupo() {
		return totalGrupo;
	}

	public void setTotalGrupo(List<RelatorioVendasVendedorTotalGrupoAuxiliar> totalGrupo) {
		this.totalGrupo = totalGrupo;
	}

	public List<RelatorioVendasVendedorDescOpAuxiliar> getTotalDesc() {
		return totalDesc;
	}

	public void setTotalDesc(List<RelatorioVendasVendedorDescOpAuxiliar> totalDesc) {
		this.totalDesc = totalDesc;
	}

	public List<RelatorioVendasVendedorTotalPlanoAuxiliar> getTotalPlano() {
		return totalPlano;
	}

	public void setTotalPlano(List<RelatorioVendasVendedorTotalPlanoAuxiliar> totalPlano) {
		this.totalPlano = totalPlano;
	}
}
