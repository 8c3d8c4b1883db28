/*
 * Kinds of service order. The kind decides which fields the order form opens and which operation
 * (stock and financial effect) the order is billed with.
 */
package com.ats.ordemservico.model.pojo.enumeration;

public enum TipoOrdemServico {

	VENDA,
	GARANTIA,
	ORCAMENTO,
	INTERNA,
	REVISAO,
	RECLAMACAO,
	REPOSICAO_SEGURO,
	BRINDE;

}
