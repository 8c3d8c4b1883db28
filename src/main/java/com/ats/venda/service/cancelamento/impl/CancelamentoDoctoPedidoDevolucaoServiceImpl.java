/*
 * The cancellation of every order document that a fiscal note's cancellation reaches: each call
 * goes to the cancellation service of the document's class (servicos), the order one for orders,
 * the typed note BO for typed notes and purchase returns (which leave the cancelled note and are no
 * more billed). A document of a class without one (a coupon) has no payments or billing of its own
 * to undo beyond its note, as a payment of a kind without service.
 */
package com.ats.venda.service.cancelamento.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.ServiceFactory;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.service.cancelamento.CancelamentoDoctoPedidoDevolucaoService;

import java.io.Serializable;

public class CancelamentoDoctoPedidoDevolucaoServiceImpl implements CancelamentoDoctoPedidoDevolucaoService<DoctoPedidoDevolucao>, Serializable {

	private static final long serialVersionUID = -3061528841931706725L;

	private ServiceFactory<Object, CancelamentoDoctoPedidoDevolucaoService<DoctoPedidoDevolucao>> servicos;

	@Override
	public void cancela(DoctoPedidoDevolucao pedido) {
		CancelamentoDoctoPedidoDevolucaoService<DoctoPedidoDevolucao> servico = getServicos().getResponsavel(pedido);
		if (servico != null)
			servico.cancela(pedido);
	}

	@Override
	public void cancelaFinanceiro(DoctoPedidoDevolucao pedido) {
		CancelamentoDoctoPedidoDevolucaoService<DoctoPedidoDevolucao> servico = getServicos().getResponsavel(pedido);
		if (servico != null)
			servico.cancelaFinanceiro(pedido);
	}

	public ServiceFactory<Object, CancelamentoDoctoPedidoDevolucaoService<DoctoPedidoDevolucao>> getServicos() {
		if (servicos == null)
			throw new ConfigurationException("ServiceFactory não informado.");
		return servicos;
	}

	public void setServicos(ServiceFactory<Object, CancelamentoDoctoPedidoDevolucaoService<DoctoPedidoDevolucao>> servicos) {
		this.servicos = servicos;
	}

}
