/*
 * Narrows DialogoImpressaoBean to filters of type PlanilhaContagemEstoqueFilter and declares
 * nothing beyond the inherited contract.
 */
package com.ats.estoque.view.bean;

import com.ats.basico.model.pojo.itemestoque.filtro.PlanilhaContagemEstoqueFilter;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

public interface PlanilhaContagemEstoqueDialogoImpressaoBean<Filtro extends PlanilhaContagemEstoqueFilter>
extends DialogoImpressaoBean<Filtro> {
	
}
