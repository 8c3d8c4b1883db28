/*
 * Answers whether a transfer carries goods of an order already invoiced, through the orders.
 */
package com.ats.estoque.model.service.impl;

import com.ats.estoque.model.service.TransferenciaEstoqueOutraFilialService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.venda.model.bo.DoctoPedidoDevolucaoBO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;

import java.io.Serializable;

/**
 * Answers only by delegating to the injected DoctoPedidoDevolucaoBO; the class keeps no other
 * state.
 */
public class TransferenciaEstoqueOutraFilialServiceImpl implements TransferenciaEstoqueOutraFilialService, Serializable {

	private static final long serialVersionUID = 878311106544531922L;

	private DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> doctoPedidoDevolucaoBO;

	@Override
	public Boolean isTransferenciaVinculadaAPedidoFaturado(Long idTransferencia) {
		// A null id returns FALSE at once, before getDoctoPedidoDevolucaoBO is called, so this
		// case works even when no business object was injected.
		if (idTransferencia == null) {
			return Boolean.FALSE;
		}
		return getDoctoPedidoDevolucaoBO().isTransferenciaVinculadaAPedidoFaturado(idTransferencia);
	}

	public DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> getDoctoPedidoDevolucaoBO() {
		// Failing here means a missing setter call shows up as a ConfigurationException on first
		// use rather than as a NullPointerException inside the query.
		if (doctoPedidoDevolucaoBO == null) {
			throw new ConfigurationException("DoctoPedidoDevolucaoBO não configurado.");
		}
		return doctoPedidoDevolucaoBO;
	}

	public void setDoctoPedidoDevolucaoBO(DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> doctoPedidoDevolucaoBO) {
		this.doctoPedidoDevolucaoBO = doctoPedidoDevolucaoBO;
	}

}
