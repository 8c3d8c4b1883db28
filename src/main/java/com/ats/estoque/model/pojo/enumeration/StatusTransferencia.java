/*
 * State of a stock transfer. The position is stored (HQL compares statusTransferencia = 1 for
 * transfers confirmed at the origin and still on the way), so the order must stay.
 */
package com.ats.estoque.model.pojo.enumeration;

public enum StatusTransferencia {

	ABERTA, CONFIRMADA_ORIGEM, CONFIRMADA_DESTINO, CANCELADA;

}
