/*
 * Order of the time-in-stock query.
 */
package com.ats.estoque.model.pojo.filtro.enumeration;

public enum OrdenacaoTempoEstoque {

	DIAS_ESTOQUE, CODIGO, DESCRICAO, SERIAL;

}
