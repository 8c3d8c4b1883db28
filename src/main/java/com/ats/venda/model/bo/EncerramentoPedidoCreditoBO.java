/*
 * Declares operations on the credits used to close orders.
 */
package com.ats.venda.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.venda.model.pojo.EncerramentoPedidoCredito;

public interface EncerramentoPedidoCreditoBO<Pojo extends EncerramentoPedidoCredito> extends BO<Pojo> {

	/**
	 * @return a soma dos créditos usados no encerramento, ou null quando não há nenhum
	 */
	Double buscaPeloEncerramento(Long encerramentoId);

}
