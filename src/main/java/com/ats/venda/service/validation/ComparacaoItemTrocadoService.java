/*
 * Compares the items returned in an exchange with the items of the exchanged order.
 */
package com.ats.venda.service.validation;

import com.ats.venda.model.pojo.ItemTrocado;
import com.ats.venda.model.pojo.PagamentoPedidoTroca;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.consulta.troca.ComparacaoItemTrocado;

import java.util.Collection;

public interface ComparacaoItemTrocadoService {

	Collection<ComparacaoItemTrocado> comparaItens(PagamentoPedidoTroca troca);

	Collection<ComparacaoItemTrocado> comparaItens(Pedido pedidoTrocado, Collection<ItemTrocado> itensTrocados);

}
