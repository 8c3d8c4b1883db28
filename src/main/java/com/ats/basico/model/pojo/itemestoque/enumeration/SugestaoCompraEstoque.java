/*
 * Stock condition the purchase suggestion lists: at or below the minimum, at or above the
 * maximum, or both.
 */
package com.ats.basico.model.pojo.itemestoque.enumeration;

public enum SugestaoCompraEstoque {

	ABAIXO_IGUAL_MINIMO, ACIMA_IGUAL_MAXIMO, AMBOS;

}
