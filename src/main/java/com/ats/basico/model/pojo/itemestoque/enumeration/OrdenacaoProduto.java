/*
 * Order of the product lines of the purchase suggestion and of the stock counting sheet.
 */
package com.ats.basico.model.pojo.itemestoque.enumeration;

public enum OrdenacaoProduto {

	CODIGO, DESCRICAO, REFERENCIA, REFERENCIA_FABRICANTE, LOCALIZACAO_PRINCIPAL;

}
