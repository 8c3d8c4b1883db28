/*
 * Registration of outgoing fiscal documents as seen by the screens, with the note of an order.
 */
package com.ats.documentofiscal.model.facade;

import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface DocumentoSaidaCadastroFacade<Pojo extends DocumentoSaida> extends DocumentoFiscalCadastroFacade<Pojo> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo buscaNotaSaidaPedidoNaoCancelada(DoctoPedidoDevolucao pedido);
}
