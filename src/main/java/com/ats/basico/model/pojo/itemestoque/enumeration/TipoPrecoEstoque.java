/*
 * Price the stock position is valued at.
 */
package com.ats.basico.model.pojo.itemestoque.enumeration;

public enum TipoPrecoEstoque {

	CUSTO_ATUAL, CUSTO_DIA, MEDIO_ATUAL, MEDIO_DIA, VENDA;

}
