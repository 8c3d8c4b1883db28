/*
 * Registration of outgoing fiscal documents for the screens: the registration of fiscal documents
 * over the configured BO, which must be a DocumentoSaidaBO, with the correction letter, and the note
 * of an order.
 */
package com.ats.documentofiscal.model.facade.impl;

import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.facade.DocumentoSaidaCadastroFacade;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;

public class DocumentoSaidaCadastroFacadeImpl<Pojo extends DocumentoSaida> extends DocumentoFiscalCadastroFacadeImpl<Pojo> implements DocumentoSaidaCadastroFacade<Pojo> {

	private static final long serialVersionUID = -6182993571170243388L;

	@Override
	public Pojo buscaNotaSaidaPedidoNaoCancelada(DoctoPedidoDevolucao pedido) {
		return getDocumentoSaidaBO().notasPedidoNaoCanceladas(pedido);
	}

	@SuppressWarnings("unchecked")
	protected DocumentoSaidaBO<Pojo> getDocumentoSaidaBO() {
		return (DocumentoSaidaBO<Pojo>) getBo();
	}
}
