/*
 * Criteria of the withheld taxes query: filiais and period. dados carries the rows and totals
 * to print.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.venda.model.pojo.auxiliar.DadosRelatorioRetencaoImpostos;

/**
 * Extends SearchFilterImpl and adds three fields, all null until set.
 */
public class RelatorioRetencoesImpostosFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 884112309354009498L;

	private Filial[] filiais;
	private Periodo periodo;
	/**
	 * A single DadosRelatorioRetencaoImpostos object, not a list, kept by reference; setting it
	 * leaves filiais and periodo unchanged.
	 */
	private DadosRelatorioRetencaoImpostos dados;

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public DadosRelatorioRetencaoImpostos getDados() {
		return dados;
	}

	public void setDados(DadosRelatorioRetencaoImpostos dados) {
		this.dados = dados;
	}
}
