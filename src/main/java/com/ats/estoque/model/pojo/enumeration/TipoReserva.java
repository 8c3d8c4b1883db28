/*
 * Direction of a stock reservation: goods expected in (an open purchase or transfer) or held for
 * an exit (an order or a goods request).
 */
package com.ats.estoque.model.pojo.enumeration;

public enum TipoReserva {

	ENTRADA, SAIDA;

}
