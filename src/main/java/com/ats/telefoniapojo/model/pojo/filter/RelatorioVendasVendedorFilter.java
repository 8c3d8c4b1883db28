/*
 * Filter of the telephony sales-by-seller report: branches, sellers and period (on the billing or
 * the order date), whether only billed sales count, whether inactive sellers and returns and trades
 * are left in, and how the report groups and totals the lines.
 */
package com.ats.telefoniapojo.model.pojo.filter;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPeriodoVenda;

/**
 * Its criteria mix arrays, a period with a kind of date, and option flags; unlike the other
 * filters, its arrays and flags never start null.
 */
public class RelatorioVendasVendedorFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 1L;

	/**
	 * Both arrays start empty rather than null, so a loop over them works before any setter runs;
	 * setFiliais(null) or setVendedor(null) would undo that.
	 */
	private Filial[] filiais = new Filial[0];
	private Vendedor[] vendedor = new Vendedor[0];
	private Periodo periodo;
	/**
	 * Picks which sale date the period applies to; it starts null.
	 */
	private TipoPeriodoVenda tipoPeriodoVenda;
	/**
	 * The flags are primitive booleans, false by default, so an untouched filter has every option
	 * off and none can be null.
	 */
	private boolean apenasFaturados;
	private boolean vendedoresDesativados;
	private boolean abaterTrocasDevolucoes;
	/**
	 * Grouping and the three totalizar flags are independent of each other, so any mix of them can
	 * be set.
	 */
	private boolean agruparProdutosPlano;
	private boolean totalizarGrupo;
	private boolean totalizarDesconto;
	private boolean totalizarPlano;

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Vendedor[] getVendedor() {
		return vendedor;
	}

	public void setVendedor(Vendedor[] vendedor) {
		this.vendedor = vendedor;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public TipoPeriodoVenda getTipoPeriodoVenda() {
		return tipoPeriodoVenda;
	}

	public void setTipoPeriodoVenda(TipoPeriodoVenda tipoPeriodoVenda) {
		this.tipoPeriodoVenda = tipoPeriodoVenda;
	}

	public boolean getApenasFaturados() {
		return apenasFaturados;
	}

	public void setApenasFaturados(boolean apenasFaturados) {
		this.apenasFaturados = apenasFaturados;
	}

	public boolean getVendedoresDesativados() {
		return vendedoresDesativados;
	}

	public void setVendedoresDesativados(boolean vendedoresDesativados) {
		this.vendedoresDesativados = vendedoresDesativados;
	}

	public boolean getAbaterTrocasDevolucoes() {
		return abaterTrocasDevolucoes;
	}

	public void setAbaterTrocasDevolucoes(boolean abaterTrocasDevolucoes) {
		this.abaterTrocasDevolucoes = abaterTrocasDevolucoes;
	}

	public boolean getAgruparProdutosPlano() {
		return agruparProdutosPlano;
	}

	public void setAgruparProdutosPlano(boolean agruparProdutosPlano) {
		this.agruparProdutosPlano = agruparProdutosPlano;
	}

	public boolean getTotalizarGrupo() {
		return totalizarGrupo;
	}

	public void setTotalizarGrupo(boolean totalizarGrupo) {
		this.totalizarGrupo = totalizarGrupo;
	}

	public boolean getTotalizarDesconto() {
		return totalizarDesconto;
	}

	public void setTotalizarDesconto(boolean totalizarDesconto) {
		this.totalizarDesconto = totalizarDesconto;
	}

	public boolean getTotalizarPlano() {
		return totalizarPlano;
	}

	public void setTotalizarPlano(boolean totalizarPlano) {
		this.totalizarPlano = totalizarPlano;
	}
}
