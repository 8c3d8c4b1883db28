/*
 * Web-service facade for orders: it inherits the generic mobile entity operations and adds a stock
 * check for a list of order items, delegated to the order plugin service.
 */
package com.ats.mobile.facade.impl;

import com.ats.mobile.facade.PedidoWSFacade;
import com.ats.mobile.model.sync.entity.pedido.PedidoItemMobile;
import com.ats.mobile.model.sync.entity.pedido.PedidoMobile;
import com.ats.mobile.service.plugin.PedidoMobileServicePlugin;

import java.util.List;

public class PedidoWSFacadeImpl<Entity extends PedidoMobile, Service extends PedidoMobileServicePlugin<Entity>> extends GenericEntityMobileWSFacadeImpl<Entity, Service> implements
		PedidoWSFacade<Entity> {

	public Boolean validaEstoque(final List<PedidoItemMobile> itens) {
		return getService().validaEstoquePedidoItem(itens);
	}

}
