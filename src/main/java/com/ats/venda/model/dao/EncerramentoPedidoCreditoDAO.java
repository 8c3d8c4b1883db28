/*
 * Declares data access for the credits used to close orders: the total credit value of the items
 * tied to one closing.
 */
package com.ats.venda.model.dao;

import com.ats.framework.model.dao.DAO;
import com.ats.venda.model.pojo.EncerramentoPedidoCredito;

public interface EncerramentoPedidoCreditoDAO<Pojo extends EncerramentoPedidoCredito> extends DAO<Pojo, Long> {

	/**
	 * @return a soma dos créditos usados no encerramento, ou null quando não há nenhum
	 */
	public Double buscaPeloEncerramento(Long encerramentoId);

}
