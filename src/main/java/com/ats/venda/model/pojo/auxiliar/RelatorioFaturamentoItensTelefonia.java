/*
 * Totals of the telephony sales printout: per group, per subgroup, per operation and plan, per
 * product and per service (of the operator and of the shop).
 */
package com.ats.venda.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.List;

/**
 * Groups six separate lists for the printout. The class fills none of them and computes nothing,
 * so each list is null until its setter is called.
 */
public class RelatorioFaturamentoItensTelefonia implements Serializable {

	private static final long serialVersionUID = 441674569421694106L;

	/**
	 * Group and subgroup totals share one row type, TotalGrupoSubgrupoTelefonia. A row whose
	 * subgroup was never set reads idSubgrupo as 0, since that field is a primitive long.
	 */
	private List<TotalGrupoSubgrupoTelefonia> totalGrupo;
	private List<TotalGrupoSubgrupoTelefonia> totalSubGrupo;
	private List<TotalOperacaoPlanoTelefonia> totalOperacaoPlano;
	/**
	 * Products and both service lists share TotalServicoProdutoTelefonia. Here, the list a row
	 * sits in is the only thing that tells those rows apart.
	 */
	private List<TotalServicoProdutoTelefonia> totalProdutos;
	private List<TotalServicoProdutoTelefonia> totalServicoOp;
	private List<TotalServicoProdutoTelefonia> totalServicoLo;

	public List<TotalGrupoSubgrupoTelefonia> getTotalGrupo() {
		return totalGrupo;
	}

	/**
	 * Setters keep the caller's list itself, not a copy, so later changes to that list show
	 * through the getters.
	 */
	public void setTotalGrupo(List<TotalGrupoSubgrupoTelefonia> totalGrupo) {
		this.totalGrupo = totalGrupo;
	}

	public List<TotalGrupoSubgrupoTelefonia> getTotalSubGrupo() {
		return totalSubGrupo;
	}

	public void setTotalSubGrupo(List<TotalGrupoSubgrupoTelefonia> totalSubGrupo) {
		this.totalSubGrupo = totalSubGrupo;
	}

	public List<TotalOperacaoPlanoTelefonia> getTotalOperacaoPlano() {
		return totalOperacaoPlano;
	}

	public void setTotalOperacaoPlano(List<TotalOperacaoPlanoTelefonia> totalOperacaoPlano) {
		this.totalOperacaoPlano = totalOperacaoPlano;
	}

	public List<TotalServicoProdutoTelefonia> getTotalProdutos() {
		return totalProdutos;
	}

	public void setTotalProdutos(List<TotalServicoProdutoTelefonia> totalProdutos) {
		this.totalProdutos = totalProdutos;
	}

	public List<TotalServicoProdutoTelefonia> getTotalServicoOp() {
		return totalServicoOp;
	}

	public void setTotalServicoOp(List<TotalServicoProdutoTelefonia> totalServicoOp) {
		this.totalServicoOp = totalServicoOp;
	}

	public List<TotalServicoProdutoTelefonia> getTotalServicoLo() {
		return totalServicoLo;
	}

	public void setTotalServicoLo(List<TotalServicoProdutoTelefonia> totalServicoLo) {
		this.totalServicoLo = totalServicoLo;
	}
}
