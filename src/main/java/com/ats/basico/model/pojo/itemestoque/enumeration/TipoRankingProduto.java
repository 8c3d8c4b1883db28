/*
 * Ranking of a product by the sales of a period (stored on the product).
 */
package com.ats.basico.model.pojo.itemestoque.enumeration;

public enum TipoRankingProduto {

	CURVA_A, CURVA_B, CURVA_C;

}
