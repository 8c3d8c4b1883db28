/*
 * Kind of an expedition control: a requisition of items from the stock room or a return to it.
 */
package com.ats.ordemservico.model.pojo.enumeration;

public enum TipoRegistroExpedicao {

	REQUISICAO,
	DEVOLUCAO;

}
