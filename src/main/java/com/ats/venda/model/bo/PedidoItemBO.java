/*
 * Extends the generic BO contract for order items with two lookups: the items of one order by its
 * id, and a boxed Double sale price.
 */
package com.ats.venda.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.venda.model.pojo.PedidoItem;

import java.util.List;

public interface PedidoItemBO<Pojo extends PedidoItem> extends BO<Pojo> {

    /**
     * Busca uma lista de Itens de um pedido
     */
    public List<PedidoItem> buscaPeloIdPedido(Long pedidoId);

    public Double buscaPrecoItemVenda(Integer itemId, String itemLocal);
}
