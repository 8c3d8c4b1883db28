/*
 * Report of what the carriers owe: the telephony lines sold in the filter's branches and period,
 * as the order BO lists them.
 */
package com.ats.telefonia.model.service.relatorio.telefonia.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.impl.AbstractCollectionSimplesRelatorioService;
import com.ats.telefoniapojo.model.pojo.filter.ContaReceberOperadoraFilter;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;

import java.util.Collection;

/**
 * Report rows are telephony order items. This class overrides only listaDados, and it adds no
 * filtering or sorting of its own to what the order BO returns.
 */
public class ContasAReceberOperadoraRelatorioServiceImpl extends AbstractCollectionSimplesRelatorioService<ContaReceberOperadoraFilter, PedidoItemTelefonia> {

	/**
	 * Set through setPedidoBO and read only through getPedidoBO. A missing injection therefore
	 * surfaces as a ConfigurationException with a readable message, not as a NullPointerException
	 * inside the report.
	 */
	private PedidoBO<Pedido> pedidoBO;

	@Override
	protected Collection<PedidoItemTelefonia> listaDados(Relatorio rel, ContaReceberOperadoraFilter filtro) {
		// The filter reaches the BO as it came, null included. Which branches and which period
		// count is decided by listaItensTelefonia.
		return getPedidoBO().listaItensTelefonia(filtro);
	}

	public PedidoBO<Pedido> getPedidoBO() {
		// The check runs on every call, so the error appears the first time the report is
		// generated, not when the service is built.
		if (pedidoBO == null) {
			throw new ConfigurationException("BO de pedidos não informado.");
		}
		return pedidoBO;
	}

	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}
}
