/*
 * Contract for order status business objects, limited to the generic BO operations.
 */
package com.ats.representacao.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.representacao.model.pojo.StatusPedido;

public interface StatusPedidoBO<Pojo extends StatusPedido>
	extends BO<Pojo> {
}
