/*
 * Validates the items handed back in an exchange against the order they were sold in: the order
 * must be billed and not deleted, each item must belong to it, and what the exchanges took of the
 * item (same grade and serial), this one included, cannot pass the quantity sold. Without an
 * order there is nothing to compare. The comparison service is injected through a setter, and its
 * getter throws ConfigurationException when it was never set.
 */
package com.ats.venda.service.validation.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.pojo.ItemTrocado;
import com.ats.venda.model.pojo.PagamentoPedidoTroca;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.consulta.troca.ComparacaoItemTrocado;
import com.ats.venda.service.validation.ComparacaoItemTrocadoService;
import com.ats.venda.service.validation.PagamentoPedidoTrocaValidationService;

import java.io.Serializable;
import java.util.List;

public class PagamentoPedidoTrocaValidationServiceImpl<Pojo extends PagamentoPedidoTroca> implements PagamentoPedidoTrocaValidationService<Pojo>, Serializable {

	private static final long serialVersionUID = -2914075206341117308L;

	private static final double TOLERANCIA = 0.0005;

	private ComparacaoItemTrocadoService comparacaoItemTrocadoService;

	@Override
	public boolean validaPedidoTrocado(Pedido pedidoTrocado, List<ItemTrocado> itens, ListaMensagens msg) {
		if (pedidoTrocado == null) {
			return !msg.contemErros();
		}
		if (!NullUtil.booleanNotNull(pedidoTrocado.getFaturado())) {
			msg.adicionarErro("O pedido " + NullUtil.stringNotNull(pedidoTrocado.getCodigoPedido()) + " não foi faturado e não pode ter itens trocados.");
		}
		if (NullUtil.booleanNotNull(pedidoTrocado.getExcluido())) {
			msg.adicionarErro("O pedido " + NullUtil.stringNotNull(pedidoTrocado.getCodigoPedido()) + " foi excluído e não pode ter itens trocados.");
		}
		for (ComparacaoItemTrocado comparacao : NullUtil.collectionNotNull(getComparacaoItemTrocadoService().comparaItens(pedidoTrocado, itens))) {
			double trocada = NullUtil.doubleNotNull(comparacao.getQuantidadeTroca());
			if (trocada <= 0) {
				continue;
			}
			String item = comparacao.getItem() == null ? "" : NullUtil.stringNotNull(comparacao.getItem().getCodigo());
			double vendida = NullUtil.doubleNotNull(comparacao.getQuantidadePedido());
			double aproveitada = NullUtil.doubleNotNull(comparacao.getQuantidadeAproveitada());
			if (vendida <= 0) {
				msg.adicionarErro("O item " + item + " não foi vendido no pedido " + NullUtil.stringNotNull(pedidoTrocado.getCodigoPedido()) + ".");
			} else if (Math.max(trocada, aproveitada) > vendida + TOLERANCIA) {
				msg.adicionarErro("A quantidade trocada do item " + item + " (" + Math.max(trocada, aproveitada)
						+ ", com as trocas anteriores) excede a quantidade vendida no pedido (" + vendida + ").");
			}
		}
		return !msg.contemErros();
	}

	public ComparacaoItemTrocadoService getComparacaoItemTrocadoService() {
		if (comparacaoItemTrocadoService == null) {
			throw new ConfigurationException("Serviço de comparação de itens trocados não informado.");
		}
		return comparacaoItemTrocadoService;
	}

	public void setComparacaoItemTrocadoService(ComparacaoItemTrocadoService comparacaoItemTrocadoService) {
		this.comparacaoItemTrocadoService = comparacaoItemTrocadoService;
	}

}
