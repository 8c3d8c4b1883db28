/*
 * Declares order deletion for the order search screen. Each step of the deletion runs in the
 * transaction of its facade: a screen bean of the session is not proxied, so that the pages reach all of
 * its properties.
 */
package com.ats.venda.view.bean;

import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.filtro.VendaFilter;

public interface PedidoPesquisaManBean<Pojo extends Pedido, Filtro extends VendaFilter> {

	public String excluirPedido();

}
