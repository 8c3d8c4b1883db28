/*
 * The note service of every order document that a fiscal note's billing and its cancellation reach:
 * each call goes to the service of the document's class (servicos), the order BO for orders, the
 * typed note BO for typed notes and returns, the coupon BO for coupons; an object of no class of
 * its own (the closing handed to desanexa) goes to the service of Object.
 */
package com.ats.venda.service.faturamento.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.ServiceFactory;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.service.faturamento.DoctoPedidoDevolucaoNotaService;

import java.io.Serializable;

public class DoctoPedidoDevolucaoNotaServiceImpl implements DoctoPedidoDevolucaoNotaService<DoctoPedidoDevolucao>, Serializable {

	private static final long serialVersionUID = 4102776325386459517L;

	private ServiceFactory<Object, DoctoPedidoDevolucaoNotaService<DoctoPedidoDevolucao>> servicos;

	private DoctoPedidoDevolucaoNotaService<DoctoPedidoDevolucao> servico(Object objeto) {
		DoctoPedidoDevolucaoNotaService<DoctoPedidoDevolucao> servico = getServicos().getResponsavel(objeto);
		if (servico == null)
			throw new ConfigurationException("DoctoPedidoDevolucaoNotaService não informado para " + objeto.getClass().getName() + ".");
		return servico;
	}

	@Override
	public DoctoPedidoDevolucao buscaPedido(DoctoPedidoDevolucao pedido) {
		return servico(pedido).buscaPedido(pedido);
	}

	@Override
	public void desanexa(Object objeto) {
		servico(objeto).desanexa(objeto);
	}

	@Override
	public void inicializaParaExibicao(DoctoPedidoDevolucao pedido) {
		servico(pedido).inicializaParaExibicao(pedido);
	}

	@Override
	public void inicializaItens(DoctoPedidoDevolucao pedido) {
		servico(pedido).inicializaItens(pedido);
	}

	@Override
	public void refazFaturamento(DoctoPedidoDevolucao pedido) {
		servico(pedido).refazFaturamento(pedido);
	}

	public ServiceFactory<Object, DoctoPedidoDevolucaoNotaService<DoctoPedidoDevolucao>> getServicos() {
		if (servicos == null)
			throw new ConfigurationException("ServiceFactory não informado.");
		return servicos;
	}

	public void setServicos(ServiceFactory<Object, DoctoPedidoDevolucaoNotaService<DoctoPedidoDevolucao>> servicos) {
		this.servicos = servicos;
	}

}
