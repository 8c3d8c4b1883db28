/*
 * Sends every delivery-order query of the facade to the business object held by the generic
 * cadastro facade, so the facade adds no logic of its own. Each call goes through
 * getPedidoEntregaBO, which recasts that shared business object, so it must have been configured
 * as a PedidoEntregaBO.
 */
package com.ats.entrega.model.facade.impl;

import com.ats.entrega.model.bo.PedidoEntregaBO;
import com.ats.entrega.model.facade.PedidoEntregaFacade;
import com.ats.entregapojo.model.pojo.PedidoEntrega;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.venda.model.pojo.Pedido;

public class PedidoEntregaFacadeImpl<Pojo extends PedidoEntrega> extends GenericCadastroFacade<Pojo> implements PedidoEntregaFacade<Pojo> {

    private static final long serialVersionUID = 5240496494870635127L;

    @Override
    public Pojo buscaPedidoEntregaPeloPedido(Long doctoPedidoDevolucaoId) {
        return getPedidoEntregaBO().buscaPedidoEntregaPeloPedido(doctoPedidoDevolucaoId);
    }

    @Override
    public Boolean contemItensEmMontagem(PedidoEntrega pedidoEntrega) {
        return getPedidoEntregaBO().contemItensEmMontagem(pedidoEntrega);
    }

    @Override
    public Boolean contemItensRetirados(PedidoEntrega pedidoEntrega) {
        return getPedidoEntregaBO().contemItensRetirados(pedidoEntrega);
    }

    @Override
    public Boolean contemItemEntregue(PedidoEntrega pedidoEntrega) {
        return getPedidoEntregaBO().contemItemEntregue(pedidoEntrega);
    }

    @Override
    public Boolean contemItemNaoEntregueComFechamento(PedidoEntrega pedidoEntrega) {
        return getPedidoEntregaBO().contemItemNaoEntregueComFechamento(pedidoEntrega);
    }

    @Override
    public boolean existeDefinicaoEntrega(Pedido pedido) {
        return getPedidoEntregaBO().existeDefinicaoEntrega(pedido);
    }

    /**
     * Raw cast of the inherited getBo() result; a business object of another type fails here with
     * a ClassCastException on the first query, not when the facade is configured.
     */
    private PedidoEntregaBO<Pojo> getPedidoEntregaBO() {
        return (PedidoEntregaBO) getBo();
    }
}
