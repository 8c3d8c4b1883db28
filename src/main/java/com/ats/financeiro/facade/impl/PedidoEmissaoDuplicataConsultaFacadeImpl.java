/*
 * Inherits the generic query from GenericConsultaFacade and delegates Pedido lookups to an
 * injected PedidoBO. The pedidoBO must be set through setPedidoBO before either lookup runs, since
 * getPedidoBO otherwise returns null and the call throws NullPointerException.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.PedidoEmissaoDuplicataConsultaFacade;
import com.ats.financeiro.model.pojo.filtro.PedidoEmissaoDuplicataFilter;
import com.ats.framework.facade.impl.GenericConsultaFacade;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.Pedido;

import java.util.Collection;

public class PedidoEmissaoDuplicataConsultaFacadeImpl<Filtro extends PedidoEmissaoDuplicataFilter, Campo extends ModeloCampo>
		extends GenericConsultaFacade<Filtro, Campo> implements PedidoEmissaoDuplicataConsultaFacade<Filtro, Campo> {

	private PedidoBO<Pedido> pedidoBO;

	@Override
	public Pedido buscaPedido(String codigo) {
		// The single lookup goes through buscaPedidoComPagamentoReceber, not a plain lookup by
		// code.
		return getPedidoBO().buscaPedidoComPagamentoReceber(codigo);
	}

	@Override
	public Collection<Pedido> buscaPedidos(String[] codigos) {
		return getPedidoBO().buscaPedidos(codigos);
	}

	public PedidoBO<Pedido> getPedidoBO() {
		return pedidoBO;
	}

	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}
}
