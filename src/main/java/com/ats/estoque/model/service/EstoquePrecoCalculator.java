/*
 * Prices products for a set of product, grade, branch and date keys (the cost at that moment).
 */
package com.ats.estoque.model.service;

import com.ats.basico.model.pojo.itemestoque.auxiliar.ChaveProdutoGradeFilialData;

import java.util.Collection;
import java.util.Map;

public interface EstoquePrecoCalculator {

	/**
	 * Which price is taken.
	 */
	enum PrecoCalculado {
		CUSTO_ATUAL, PRECO_MEDIO;
	}

	/**
	 * The price of each key; keys without stock information are left out.
	 */
	Map<ChaveProdutoGradeFilialData, Double> getPrecos(PrecoCalculado preco, Collection<ChaveProdutoGradeFilialData> chaves);

}
