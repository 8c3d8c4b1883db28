/*
 * Bills the trade-in payment of an order: each item taken back enters the stock through the stock
 * service of the traded items, and the payment keeps the stock relations, which its cancellation
 * (CancelamentoTrocaPedidoServiceImpl) removes again. A payment that already holds its relations
 * was billed before and is left as it is.
 */
package com.ats.venda.service.faturamento.impl;

import com.ats.estoque.model.pojo.RelacaoMovimentoEstoque;
import com.ats.estoque.model.service.RelacaoMovimentoEstoqueService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.pojo.ItemTrocado;
import com.ats.venda.model.pojo.ItemTrocadoEstoque;
import com.ats.venda.model.pojo.PagamentoPedidoTroca;
import com.ats.venda.service.faturamento.FaturamentoPagamentoPedidoService;

import java.io.Serializable;
import java.util.ArrayList;

public class FaturamentoTrocaPedidoServiceImpl<Pojo extends PagamentoPedidoTroca> implements FaturamentoPagamentoPedidoService<Pojo>, Serializable {

	private static final long serialVersionUID = -2276315436032817417L;

	/** Serviço de estoque que gera a entrada dos itens trocados. */
	private RelacaoMovimentoEstoqueService<ItemTrocadoEstoque, ItemTrocado> estoqueService;

	@Override
	public void fatura(Pojo pojo) {
		if (!NullUtil.isEmpty(pojo.getRelacoesEstoque())) {
			return;
		}
		pojo.setRelacoesEstoque(new ArrayList<RelacaoMovimentoEstoque>());
		for (ItemTrocado item : NullUtil.collectionNotNull(pojo.getItens())) {
			item.setTroca(pojo);
			ItemTrocadoEstoque relacao = getEstoqueService().gravaEstoque(item);
			if (relacao != null) {
				pojo.getRelacoesEstoque().add(relacao);
			}
		}
	}

	public RelacaoMovimentoEstoqueService<ItemTrocadoEstoque, ItemTrocado> getEstoqueService() {
		if (estoqueService == null) {
			throw new ConfigurationException("Serviço de estoque não configurado.");
		}
		return estoqueService;
	}

	public void setEstoqueService(RelacaoMovimentoEstoqueService<ItemTrocadoEstoque, ItemTrocado> estoqueService) {
		this.estoqueService = estoqueService;
	}

}
