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

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface PedidoDevolucaoEstoqueCadastroFacade<Pojo extends PedidoDevolucaoEstoque> extends PedidoCadastroFacade<Pojo> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<Pojo> buscaPedidosDevolucaoPorCodPedidoDevolvido(Integer codPedidoDevolvido);

	/**
	 * @return as formas de pagamento do pedido devolvido
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<FormaPagamentoPedido> buscaFormasPagamentoPedidoDevolvido(Pedido pedidoDevolvido);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	DoctoPedidoDevolucao buscaPedidoSelecionadoPeloId(Long id);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void incluiPedidoDevolucao(PedidoDevolucaoEstoque pedido);

	/**
	 * Grava a movimentação de estoque (entrada) dos itens devolvidos.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void gravarEstoqueMovimentacao(PedidoDevolucaoEstoque pedido);

	/**
	 * Gera o crédito do cliente no encerramento da devolução.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void criaCreditoEncDevolucao(Credito credito);

	/**
	 * Liquida as parcelas a receber do pedido devolvido com o valor da devolução.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void liquidaDocumentosPedidoDevolucao(Set<ParcelaDevolucao> parcelas);

}
