/*
 * What the exchange payment of an order calls.
 */
package com.ats.venda.model.facade;

import com.ats.venda.model.pojo.ItemTrocado;
import com.ats.venda.model.pojo.Pedido;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface PedidoTrocaFacade {

	/**
	 * @return o pedido de código informado, cujos itens podem ser trocados
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pedido buscaPedido(Integer codigoPedido);

	/**
	 * Preenche o item trocado com o produto de código, grade e unidade informados.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void preencheItem(ItemTrocado item, String codigoItem, String grade, String unidade);

	/**
	 * @return o valor total dos itens trocados
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Double totalTroca(Collection<? extends ItemTrocado> itens);

}
