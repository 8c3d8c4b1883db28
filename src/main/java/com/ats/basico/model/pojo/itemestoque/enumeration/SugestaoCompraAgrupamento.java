/*
 * Grouping of the purchase suggestion.
 */
package com.ats.basico.model.pojo.itemestoque.enumeration;

public enum SugestaoCompraAgrupamento {

	FABRICANTE, FAMILIA, FORNECEDOR, GRUPO, MARCA;

}
