/*
 * Cancels the billing of an order. Each payment of the order's closing is undone by the service
 * that the factory picks for its kind (cash, cheque, card, receivable...), the credit that the
 * closing generated for the customer's change is deleted, and the order goes back to not billed
 * through the order BO, with the cancellation recorded among its actions. cancelaFinanceiro does
 * only the first part, for an order that is billed again. Collaborators are read through getters
 * that throw ConfigurationException when never set.
 */
package com.ats.venda.service.cancelamento.impl;

import com.ats.financeiro.model.bo.CreditoBO;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.ServiceFactory;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.pojo.enumeration.AcaoPedido;
import com.ats.venda.service.cancelamento.CancelamentoDoctoPedidoDevolucaoService;
import com.ats.venda.service.cancelamento.CancelamentoPagamentoPedidoService;
import com.ats.venda.service.cancelamento.CancelamentoPedidoService;

import java.io.Serializable;

public class CancelamentoPedidoServiceImpl<Pojo extends Pedido> implements CancelamentoPedidoService<Pojo>, CancelamentoDoctoPedidoDevolucaoService<Pojo>, Serializable {

	private static final long serialVersionUID = 1928163359114217843L;

	private ServiceFactory<FormaPagamentoPedido, CancelamentoPagamentoPedidoService<FormaPagamentoPedido>> cancelamentoServiceFactory;
	private CreditoBO<Credito> creditoBO;
	private PedidoBO<Pedido> pedidoBO;

	@Override
	public void cancela(Pojo pedido) {
		cancelaFinanceiro(pedido);
		cancelaCreditoTroco(pedido);
		getPedidoBO().logaAcaoPedido(pedido, AcaoPedido.EXCLUSAO);
		getPedidoBO().refazFaturamento(pedido);
	}

	/**
	 * Desfaz cada pagamento do encerramento do pedido com o serviço do seu tipo; um pagamento de
	 * um tipo sem serviço não tem o que desfazer.
	 */
	@Override
	public void cancelaFinanceiro(Pojo pedido) {
		Encerramento encerramento = pedido.getEncerramento();
		if (encerramento == null) {
			return;
		}
		for (FormaPagamentoPedido forma : NullUtil.collectionNotNull(encerramento.getFormasPagamento())) {
			CancelamentoPagamentoPedidoService<FormaPagamentoPedido> responsavel = getCancelamentoServiceFactory().getResponsavel(forma);
			if (responsavel != null) {
				responsavel.cancela(forma);
			}
		}
	}

	/**
	 * O crédito do troco é gravado com o código do pedido, a filial e o cliente.
	 */
	private void cancelaCreditoTroco(Pojo pedido) {
		if (pedido.getEncerramento() == null || !NullUtil.booleanNotNull(pedido.getEncerramento().getGeraCredito())) {
			return;
		}
		Credito credito = getCreditoBO().buscaCredito(String.valueOf(pedido.getCodigoPedido()), pedido.getFilial(), pedido.getPessoa());
		if (credito != null && credito.getId() != null) {
			getCreditoBO().exclui(credito);
		}
	}

	public ServiceFactory<FormaPagamentoPedido, CancelamentoPagamentoPedidoService<FormaPagamentoPedido>> getCancelamentoServiceFactory() {
		if (cancelamentoServiceFactory == null) {
			throw new ConfigurationException("A fábrica de serviços de cancelamento de pagamentos não foi informada.");
		}
		return cancelamentoServiceFactory;
	}

	public void setCancelamentoServiceFactory(ServiceFactory<FormaPagamentoPedido, CancelamentoPagamentoPedidoService<FormaPagamentoPedido>> cancelamentoServiceFactory) {
		this.cancelamentoServiceFactory = cancelamentoServiceFactory;
	}

	public CreditoBO<Credito> getCreditoBO() {
		if (creditoBO == null) {
			throw new ConfigurationException("O BO de créditos não foi informado.");
		}
		return creditoBO;
	}

	public void setCreditoBO(CreditoBO<Credito> creditoBO) {
		this.creditoBO = creditoBO;
	}

	public PedidoBO<Pedido> getPedidoBO() {
		if (pedidoBO == null) {
			throw new ConfigurationException("O BO de pedidos não foi informado.");
		}
		return pedidoBO;
	}

	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}

}
