/*
 * Update of the product sales ranking.
 */
package com.ats.venda.model.facade;

import com.ats.venda.model.pojo.filtro.RankingProdutoFilter;

public interface RankingProdutoFacade {

	RankingProdutoFilter criaFiltro();

	/**
	 * Recalcula a classificação dos produtos pelas vendas do período do filtro.
	 */
	void atualizaRanking(RankingProdutoFilter filtro);

}
