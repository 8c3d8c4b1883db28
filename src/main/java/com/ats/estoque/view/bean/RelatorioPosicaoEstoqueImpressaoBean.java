/*
 * Narrows DialogoImpressaoBean to PosicaoEstoqueImpressaoFilter filters parameterised with a
 * MestreDetalhe of any two types, adding no members.
 */
package com.ats.estoque.view.bean;

import com.ats.estoque.model.pojo.filtro.PosicaoEstoqueImpressaoFilter;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

public interface RelatorioPosicaoEstoqueImpressaoBean<Filtro extends PosicaoEstoqueImpressaoFilter<MestreDetalhe<?, ?>>>
extends DialogoImpressaoBean<Filtro> {
	
}
