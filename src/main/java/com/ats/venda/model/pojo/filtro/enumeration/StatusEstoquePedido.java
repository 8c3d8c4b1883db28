/*
 * Stock situation of the items of an order.
 */
package com.ats.venda.model.pojo.filtro.enumeration;

public enum StatusEstoquePedido {

	;
}
