/*
 * Registration of outgoing fiscal documents for the screens: the generic registration over the
 * configured BO, which must be a DocumentoSaidaBO, the correction letter and the note of an order.
 */
package com.ats.documentofiscal.model.facade.impl;

import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.facade.DocumentoSaidaCadastroFacade;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;

public class DocumentoSaidaCadastroFacadeImpl<Pojo extends DocumentoSaida> extends GenericCadastroFacade<Pojo> implements DocumentoSaidaCadastroFacade<Pojo> {

	private static final long serialVersionUID = -6182993571170243388L;

	@Override
	public void gravaCartaCorrecao(Pojo doc) {
		getDocumentoSaidaBO().gravaCartaCorrecao(doc);
	}

	@Override
	public Pojo buscaNotaSaidaPedidoNaoCancelada(DoctoPedidoDevolucao pedido) {
		return getDocumentoSaidaBO().notasPedidoNaoCanceladas(pedido);
	}

	@SuppressWarnings("unchecked")
	protected DocumentoSaidaBO<Pojo> getDocumentoSaidaBO() {
		return (DocumentoSaidaBO<Pojo>) getBo();
	}
}
