/*
 * Declares the data-access contract for PedidoEntrega entities, extending the generic DAO keyed by
 * Long. It adds queries that return ExpedicaoRetirada and MontagemCargaPedidoEntregaItem rows from
 * filter objects, lookups by Pedido, DoctoPedidoDevolucao or ids, removal of detail items, and
 * yes-or-no checks on a PedidoEntrega's items. Implementations decide how each query is built.
 */
package com.ats.entrega.model.dao;

import com.ats.entregapojo.model.pojo.PedidoEntrega;
import com.ats.entregapojo.model.pojo.PedidoEntregaItem;
import com.ats.entregapojo.model.pojo.auxiliar.ExpedicaoRetirada;
import com.ats.entregapojo.model.pojo.auxiliar.MontagemCargaPedidoEntregaItem;
import com.ats.entregapojo.model.pojo.filtro.ExpedicaoRetiradaFilter;
import com.ats.entregapojo.model.pojo.filtro.MontagemCargaPedidoEntregaItemFilter;
import com.ats.framework.model.dao.DAO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Pedido;

import java.util.Collection;
import java.util.List;

public interface PedidoEntregaDAO<Pojo extends PedidoEntrega> extends DAO<Pojo,Long> {

	List<ExpedicaoRetirada> buscarDadosExpedicaoRetirada(ExpedicaoRetiradaFilter filtro);

	/**
	 * Takes a DoctoPedidoDevolucao instead of an id and returns the base PedidoEntrega type, not
	 * the DAO's Pojo parameter.
	 */
	PedidoEntrega buscaPeloPedido(DoctoPedidoDevolucao devolPed);

	/**
	 * Receives the owning pojo, a property name string, the PedidoEntregaItem class and a
	 * collection of items, and returns nothing.
	 */
	void apagaDetalhesExcluidos(Pojo pojo, String propIdMestre, Class<PedidoEntregaItem> classeIt, Collection<PedidoEntregaItem> itenns);

	List<MontagemCargaPedidoEntregaItem> buscaPedidoEntregaParaMontagemCarga(MontagemCargaPedidoEntregaItemFilter filtro);
	
	PedidoEntregaItem buscaPedidoEntregaItemPeloId(Long id);

	List<Long> retornaIdsItensContidosEmMontagem(PedidoEntrega pojo);
	
	/**
	 * Returns the DAO's own Pojo type parameter, unlike buscaPeloPedido, which returns plain
	 * PedidoEntrega.
	 */
	Pojo buscaPedidoEntregaPeloPedido(Long idPedido);

	Boolean contemItensEmMontagem(PedidoEntrega pojo);

	Boolean contemItensRetirados(PedidoEntrega pojo);

	Boolean contemItemEntregue(PedidoEntrega pojo);

	Boolean contemItemNaoEntregueComFechamento(PedidoEntrega pojo);

	/**
	 * Unlike the Boolean checks above, this returns a primitive boolean, so callers need no null
	 * check on the result.
	 */
	boolean existeDefinicaoEntrega(Pedido pedido);

}
