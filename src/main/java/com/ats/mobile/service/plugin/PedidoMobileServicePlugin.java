/*
 * Order plugin contract that adds a stock check over a list of PedidoItemMobile items and returns
 * a Boolean verdict.
 */
package com.ats.mobile.service.plugin;

import com.ats.mobile.model.sync.entity.pedido.PedidoItemMobile;
import com.ats.mobile.model.sync.entity.pedido.PedidoMobile;

import java.util.List;

public interface PedidoMobileServicePlugin<Entity extends PedidoMobile> extends EntityMobileServicePlugin<Entity> {

	public Boolean validaEstoquePedidoItem(List<PedidoItemMobile> itens);
	
}
