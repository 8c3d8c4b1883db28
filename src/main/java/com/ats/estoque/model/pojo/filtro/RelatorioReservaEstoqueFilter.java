/*
 * Report of the stock reservation query.
 */
package com.ats.estoque.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.auxiliar.ReservaEstoqueDetalhe;
import com.ats.estoque.model.pojo.auxiliar.ReservaEstoqueMestre;
import com.ats.framework.model.pojo.MestreDetalhe;

import java.io.Serializable;
import java.util.List;

/**
 * Pairs a branch with the rows of the reservation report, each row a MestreDetalhe of a
 * ReservaEstoqueMestre and its ReservaEstoqueDetalhe. Both fields stay null until set.
 */
public class RelatorioReservaEstoqueFilter implements Serializable {

	private static final long serialVersionUID = 563831090190232573L;

	private Filial filial;
	/**
	 * The list is kept as passed, so the caller owns its order and contents.
	 */
	private List<MestreDetalhe<ReservaEstoqueMestre, ReservaEstoqueDetalhe>> dadosRelatorio;

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public List<MestreDetalhe<ReservaEstoqueMestre, ReservaEstoqueDetalhe>> getDadosRelatorio() {
		return dadosRelatorio;
	}

	public void setDadosRelatorio(List<MestreDetalhe<ReservaEstoqueMestre, ReservaEstoqueDetalhe>> dadosRelatorio) {
		this.dadosRelatorio = dadosRelatorio;
	}

}
