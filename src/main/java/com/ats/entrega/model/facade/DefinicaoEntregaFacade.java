/*
 * Declares the transactional contract for reading a DoctoPedidoDevolucao by id and for inserting
 * or updating a PedidoEntrega. Lookups run read-only, while writes join the caller's transaction
 * or open a new one.
 */
package com.ats.entrega.model.facade;

import com.ats.entregapojo.model.pojo.PedidoEntrega;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface DefinicaoEntregaFacade<Pojo extends PedidoEntrega> {

	
	@Transactional(readOnly=true)
	DoctoPedidoDevolucao buscaPedido(Long id);
	
	
	/**
	 * incluir and alterar share REQUIRED propagation, so a caller's transaction makes both calls
	 * commit or roll back together.
	 */
	@Transactional(readOnly=false, propagation=Propagation.REQUIRED)
	void incluir(PedidoEntrega pedidoEntrega);

	@Transactional(readOnly=false, propagation=Propagation.REQUIRED)
	void alterar(PedidoEntrega pedidoEntrega);
	

}
