/*
 * How the price list report groups its products.
 */
package com.ats.venda.model.pojo.filtro.enumeration;

public enum AgrupamentoListaPreco {

	GRUPO_SUBGRUPO,
	FORNECEDOR,
	LOCALIZACAO;
}
