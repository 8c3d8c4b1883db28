/*
 * Date that bounds a sales search: issue, release or billing of the order.
 */
package com.ats.venda.model.pojo.filtro.enumeration;

public enum TipoPeriodoVenda {

	DATA_EMISSAO,
	DATA_LIBERACAO,
	DATA_FATURAMENTO;
}
