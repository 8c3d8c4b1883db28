/*
 * Sends an order by e-mail.
 */
package com.ats.venda.service.util;

import com.ats.venda.model.pojo.Pedido;

public interface PedidoMailService {

	/**
	 * Envia o pedido, impresso em PDF, ao e-mail do cliente.
	 */
	void enviaEmail(Pedido pedido);

}
