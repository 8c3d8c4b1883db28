/*
 * Maintenance of order documents for the order and return screens, on top of the generic
 * maintenance facade. Rules go to the BO obtained from getBo(), cast to DoctoPedidoDevolucaoBO:
 * the seller check, and the loading of the items before a document is shown.
 */
package com.ats.venda.model.facade.impl;

import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.util.ListaMensagens;
import com.ats.venda.model.bo.DoctoPedidoDevolucaoBO;
import com.ats.venda.model.facade.DoctoPedidoDevolucaoCadastroFacade;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;

public class DoctoPedidoDevolucaoCadastroFacadeImpl<Pojo extends DoctoPedidoDevolucao> extends GenericCadastroFacade<Pojo>
		implements DoctoPedidoDevolucaoCadastroFacade<Pojo> {

	private static final long serialVersionUID = -2378240437905981730L;

	@Override
	public void validaVendedorPedido(Pojo pedido, ListaMensagens msg) {
		getDoctoPedidoDevolucaoBO().validaVendedorPedido(pedido, msg);
	}

	/**
	 * The BO must be a DoctoPedidoDevolucaoBO, or the cast throws ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	protected DoctoPedidoDevolucaoBO<Pojo> getDoctoPedidoDevolucaoBO() {
		return (DoctoPedidoDevolucaoBO<Pojo>) getBo();
	}

}
