/*
 * Steps of a service order in the workshop, from opening to billing.
 */
package com.ats.ordemservico.model.pojo.enumeration;

public enum StatusOrdemSevico {

	ABERTO,
	RECUSADA,
	PARALISADA,
	LIBERADA,
	FINALIZADA,
	FATURADA;

}
