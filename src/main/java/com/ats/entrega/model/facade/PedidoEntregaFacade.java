/*
 * Extends the CRUD contract for PedidoEntrega with a read-only lookup by order id and with Boolean
 * probes of item state. Several of these probes ask whether items are in assembly, withdrawn or
 * delivered. One probe checks whether a delivery definition exists for a Pedido.
 */
package com.ats.entrega.model.facade;

import com.ats.entregapojo.model.pojo.PedidoEntrega;
import com.ats.framework.facade.CadastroFacade;
import com.ats.venda.model.pojo.Pedido;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface PedidoEntregaFacade<Pojo extends PedidoEntrega> extends CadastroFacade<Pojo>{
	
	/**
	 * Keyed by the order id rather than the PedidoEntrega id, and it always runs inside a
	 * read-only transaction.
	 */
	@Transactional(readOnly=true, propagation=Propagation.REQUIRED)
	Pojo buscaPedidoEntregaPeloPedido(Long idPedido);
	
	/**
	 * SUPPORTS propagation runs these probes inside a caller's transaction when present and
	 * without one otherwise. They therefore never start a transaction of their own.
	 */
	@Transactional(readOnly=true, propagation=Propagation.SUPPORTS)
	Boolean contemItensEmMontagem(PedidoEntrega pedidoEntrega);
	
	@Transactional(readOnly=true, propagation=Propagation.SUPPORTS)
	Boolean contemItensRetirados(PedidoEntrega pedidoEntrega);
	
	@Transactional(readOnly=true, propagation=Propagation.SUPPORTS)
	Boolean contemItemEntregue(PedidoEntrega pedidoEntrega);
	
	@Transactional(readOnly=true, propagation=Propagation.SUPPORTS)
	Boolean contemItemNaoEntregueComFechamento(PedidoEntrega pedidoEntrega);
	
	@Transactional(readOnly=true, propagation=Propagation.SUPPORTS)
	boolean existeDefinicaoEntrega(Pedido pedido);
}
