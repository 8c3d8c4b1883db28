/*
 * Page orientation of the printed order.
 */
package com.ats.venda.model.pojo.enumeration;

public enum OrientacaoRelatorioPedido {

	RETRATO,
	PAISAGEM;
}
