/*
 * Implements DefinicaoEntregaFacade by delegating each call to one of two injected business
 * objects. The lookup goes to the DoctoPedidoDevolucaoBO, and inserts and updates go to the
 * PedidoEntregaBO. Both collaborators are set through setters and read only through guarded
 * getters. A missing wiring therefore surfaces as a ConfigurationException at first use, not at
 * construction.
 */
package com.ats.entrega.model.facade.impl;

import com.ats.entrega.model.bo.PedidoEntregaBO;
import com.ats.entrega.model.facade.DefinicaoEntregaFacade;
import com.ats.entregapojo.model.pojo.PedidoEntrega;
import com.ats.framework.exception.ConfigurationException;
import com.ats.venda.model.bo.DoctoPedidoDevolucaoBO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;

public class DefinicaoEntregaFacadeImpl<Pojo extends PedidoEntrega> implements DefinicaoEntregaFacade<Pojo>{


	/**
	 * Stays null until setDoctoPedidoDevolucaoBO is called. No constructor fills it.
	 */
	private DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> doctoPedidoDevolucaoBO;	
	private PedidoEntregaBO<PedidoEntrega> pedidoEntregaBO;
	
	
	@Override
	public DoctoPedidoDevolucao buscaPedido(Long id) {
		// Returns whatever buscaPeloId yields, with no null check or conversion added here.
		return getDoctoPedidoDevolucaoBO().buscaPeloId(id);
	}
	
	@Override
	public void incluir(PedidoEntrega pedidoEntrega) {
		getPedidoEntregaBO().inclui(pedidoEntrega);
	}
	
	@Override
	public void alterar(PedidoEntrega pedidoEntrega) {
		getPedidoEntregaBO().altera(pedidoEntrega);
	}
	
	/**
	 * Fails fast with a ConfigurationException when no BO was injected, instead of letting a
	 * NullPointerException arise later.
	 */
	public DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> getDoctoPedidoDevolucaoBO() {
		if (doctoPedidoDevolucaoBO == null) {
			throw new ConfigurationException("BO de DoctoPedidoDevolucao não informado.");
		}
		return doctoPedidoDevolucaoBO;
	}
	
	/**
	 * Accepts null without complaint. Passing null makes the next getter call throw.
	 */
	public void setDoctoPedidoDevolucaoBO(DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> doctoPedidoDevolucaoBO) {
		this.doctoPedidoDevolucaoBO = doctoPedidoDevolucaoBO;
	}
	
	/**
	 * Guards both incluir and alterar. If pedidoEntregaBO was never set, neither write reaches a
	 * business object.
	 */
	public PedidoEntregaBO<PedidoEntrega> getPedidoEntregaBO() {
		if (pedidoEntregaBO == null) {
			throw new ConfigurationException("BO de pedido entrega não informado.");
		}
		return pedidoEntregaBO;
	}
	
	public void setPedidoEntregaBO(PedidoEntregaBO<PedidoEntrega> pedidoEntregaBO) {
		this.pedidoEntregaBO = pedidoEntregaBO;
	}
	
}
