/*
 * Contract for the order search used when issuing duplicates. It adds to the generic search a way
 * to fetch the orders the user marked.
 */
package com.ats.financeiro.view.bean;

import com.ats.financeiro.model.pojo.filtro.PedidoEmissaoDuplicataFilter;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.view.bean.ConsultaBean;
import com.ats.venda.model.pojo.Pedido;

import java.util.Collection;

public interface PedidoEmissaoDuplicataConsultaBean<Filtro extends PedidoEmissaoDuplicataFilter, Campo extends ModeloCampo> extends ConsultaBean<Filtro, Campo> {

	Collection<Pedido> getPedidosMarcados();

}
