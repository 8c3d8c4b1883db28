/*
 * Adds a stock check for order items to the generic mobile entity REST contract.
 */
package com.ats.mobile.facade;

import com.ats.mobile.model.sync.entity.pedido.PedidoItemMobile;
import com.ats.mobile.model.sync.entity.pedido.PedidoMobile;

import java.util.List;

import javax.ws.rs.POST;
import javax.ws.rs.Path;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface PedidoWSFacade<Entity extends PedidoMobile> extends EntityMobileWSFacade<Entity> {

  @POST
  @Path("/validaestoque")
  @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
  Boolean validaEstoque(List<PedidoItemMobile> itens);

}
