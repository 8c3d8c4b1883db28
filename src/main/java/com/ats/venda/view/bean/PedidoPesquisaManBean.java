/*
 * Declares order deletion for the order search screen; the Spring annotation asks for a read-write
 * transaction, joining one that already exists.
 */
package com.ats.venda.view.bean;

import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.filtro.VendaFilter;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface PedidoPesquisaManBean<Pojo extends Pedido, Filtro extends VendaFilter> {

	@Transactional(readOnly=false, propagation=Propagation.REQUIRED)
	public String excluirPedido();

}
