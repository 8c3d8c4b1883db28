/*
 * Update of the product sales ranking.
 */
package com.ats.venda.model.facade;

import com.ats.venda.model.pojo.filtro.RankingProdutoFilter;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface RankingProdutoFacade {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	RankingProdutoFilter criaFiltro();

	/**
	 * Recalcula a classificação dos produtos pelas vendas do período do filtro.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void atualizaRanking(RankingProdutoFilter filtro);

}
