/*
 * What the stock return order screens call.
 */
package com.ats.venda.model.facade;

import com.ats.financeiro.model.pojo.Credito;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoDevolucaoEstoque;
import com.ats.venda.model.pojo.auxiliar.EncerramentoCreditoParcelasDevolucaoAux.ParcelaDevolucao;

import java.util.List;
import java.util.Set;

public interface PedidoDevolucaoEstoqueCadastroFacade<Pojo extends PedidoDevolucaoEstoque> extends PedidoCadastroFacade<Pojo> {

	List<Pojo> buscaPedidosDevolucaoPorCodPedidoDevolvido(Integer codPedidoDevolvido);

	/**
	 * @return as formas de pagamento do pedido devolvido
	 */
	List<FormaPagamentoPedido> buscaFormasPagamentoPedidoDevolvido(Pedido pedidoDevolvido);

	DoctoPedidoDevolucao buscaPedidoSelecionadoPeloId(Long id);

	void incluiPedidoDevolucao(PedidoDevolucaoEstoque pedido);

	/**
	 * Grava a movimentação de estoque (entrada) dos itens devolvidos.
	 */
	void gravarEstoqueMovimentacao(PedidoDevolucaoEstoque pedido);

	/**
	 * Gera o crédito do cliente no encerramento da devolução.
	 */
	void criaCreditoEncDevolucao(Credito credito);

	/**
	 * Liquida as parcelas a receber do pedido devolvido com o valor da devolução.
	 */
	void liquidaDocumentosPedidoDevolucao(Set<ParcelaDevolucao> parcelas);

}
