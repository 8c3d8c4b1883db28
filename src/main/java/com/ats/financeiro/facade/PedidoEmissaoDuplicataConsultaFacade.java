/*
 * Query facade over PedidoEmissaoDuplicataFilter that also looks up Pedido records, either one by
 * its code or several from an array of codes.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.filtro.PedidoEmissaoDuplicataFilter;
import com.ats.framework.facade.ConsultaFacade;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.venda.model.pojo.Pedido;

import java.util.Collection;

public interface PedidoEmissaoDuplicataConsultaFacade <Filtro extends PedidoEmissaoDuplicataFilter, Campo extends ModeloCampo> extends ConsultaFacade<Filtro, Campo> {

	Pedido buscaPedido(String codigo);

	Collection<Pedido> buscaPedidos(String[] codigos);
}
