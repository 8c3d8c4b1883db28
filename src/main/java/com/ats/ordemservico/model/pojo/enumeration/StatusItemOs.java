/*
 * Progress of a service line of a service order.
 */
package com.ats.ordemservico.model.pojo.enumeration;

public enum StatusItemOs {

	AGUARDANDO,
	EM_ANDAMENTO,
	PARALIZADO,
	CONCLUIDO;

}
