/*
 * Kind of product the stock position report lists.
 */
package com.ats.basico.model.pojo.itemestoque.enumeration;

public enum PosicaoEstoqueTipoProduto {

	TODOS, PRODUTO_ACABADO, MATERIA_PRIMA, SUPRIMENTO;

}
