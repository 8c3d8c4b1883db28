/*
 * Kinds of the interventions registered for service orders (Intervencao): the refusal of a quotation,
 * the stoppage of a service and the cancellation of an order.
 */
package com.ats.ordemservico.model.pojo.enumeration;

public enum TipoIntervencao {

	RECUSA,
	PARALISACAO,
	CANCELAMENTO;

}
