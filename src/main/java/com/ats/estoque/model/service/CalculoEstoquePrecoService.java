/*
 * Hands out price calculators over the stock of the products.
 */
package com.ats.estoque.model.service;

public interface CalculoEstoquePrecoService {

	/**
	 * A new calculator; it keeps the prices it read, so it serves one query.
	 */
	EstoquePrecoCalculator calculator();

}
