/*
 * Defines the business object for delivery orders (PedidoEntrega). It finds expedition and pickup
 * rows, finds delivery items for cargo assembly, looks orders up by sales document, and offers
 * per-item checks that other flows call on plain item lists. It also answers yes/no questions
 * about whether an order's items are in an assembly, picked up, delivered or closed. Saving
 * follows the BO contract, and alteraManual and executaRetiradaItem update directly.
 */
package com.ats.entrega.model.bo;

import com.ats.entregapojo.model.pojo.PedidoEntrega;
import com.ats.entregapojo.model.pojo.PedidoEntregaItem;
import com.ats.entregapojo.model.pojo.auxiliar.ExpedicaoRetirada;
import com.ats.entregapojo.model.pojo.auxiliar.MontagemCargaPedidoEntregaItem;
import com.ats.entregapojo.model.pojo.filtro.ExpedicaoRetiradaFilter;
import com.ats.entregapojo.model.pojo.filtro.MontagemCargaPedidoEntregaItemFilter;
import com.ats.framework.model.bo.BO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Pedido;

import java.util.List;

public interface PedidoEntregaBO<Pojo extends PedidoEntrega> extends BO<Pojo> {

	public List<ExpedicaoRetirada> buscarDadosExpedicaoRetirada(ExpedicaoRetiradaFilter filtro);

	public void executaRetiradaItem(PedidoEntrega pedidoEntrega);

	public void alteraManual(PedidoEntrega pedidoEntrega);

	public PedidoEntrega buscaPeloPedido(DoctoPedidoDevolucao pedido);

	/**
	 * Each item needs a forecast date, and that date may not be before today unless the item is
	 * already marked as picked up.
	 */
	public void validaDataPrevisao(List<PedidoEntregaItem> itens);

	public void validaTipoEntrega(List<PedidoEntregaItem> itens);

	public void validaEnderecoPessoa(List<PedidoEntregaItem> itens);

	public List<MontagemCargaPedidoEntregaItem> buscaPedidoEntregaParaMontagemCarga(MontagemCargaPedidoEntregaItemFilter montagemCargaFilter);

	public PedidoEntregaItem buscaPedidoEntregaItemPeloId(Long idPedidoEntregaItem);

	/**
	 * Returns an empty list, not null, when the order is null for PersistentUtil.
	 */
	public List<Long> retornaIdsItensContidosEmMontagem(PedidoEntrega pedidoEntrega);
	
	public Pojo buscaPedidoEntregaPeloPedido(Long doctoPedidoDevolucaoId);

	/**
	 * These four checks never return null. A null answer from the DAO goes through
	 * NullUtil.booleanNotNull first.
	 */
	public Boolean contemItensEmMontagem(PedidoEntrega pedidoEntrega);

	public Boolean contemItensRetirados(PedidoEntrega pedidoEntrega);

	public Boolean contemItemEntregue(PedidoEntrega pedidoEntrega);

	public Boolean contemItemNaoEntregueComFechamento(PedidoEntrega pedidoEntrega);
	
	public boolean existeDefinicaoEntrega(Pedido pedido);

}
