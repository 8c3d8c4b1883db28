/*
 * Print dialog for the stock-count sheet: injecting the helper also selects the
 * relatorioInventarioExcel Excel template, and every read of the helper first pushes the dialog's
 * current filter into it.
 */
package com.ats.estoque.view.bean.impl;

import com.ats.basico.model.pojo.itemestoque.filtro.PlanilhaContagemEstoqueFilter;
import com.ats.estoque.view.bean.PlanilhaContagemEstoqueDialogoImpressaoBean;
import com.ats.estoque.view.helper.PlanilhaEstoqueHelper;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;

public class PlanilhaContagemEstoqueDialogoImpressaoBeanImpl<Filtro extends PlanilhaContagemEstoqueFilter> extends GenericDialogoImpressaoBean<Filtro> implements PlanilhaContagemEstoqueDialogoImpressaoBean<Filtro> {
	private static final long serialVersionUID = 4461618649944792979L;
	private PlanilhaEstoqueHelper<Filtro> helper;
	
	public void setHelper(PlanilhaEstoqueHelper<Filtro> planilhaEstoqueHelper) {
		this.helper = planilhaEstoqueHelper;
		// getRelatorio() must already return a report when the helper is injected.
		getRelatorio().setNomeModeloExcel("relatorioInventarioExcel");
	}
	
	public PlanilhaEstoqueHelper<Filtro> getHelper() {
		// A helper that was never set makes this line throw.
		helper.setFiltro(getFiltro());
		return this.helper;
	}
}
