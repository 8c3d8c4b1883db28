/*
 * What the stock transfer screens call to issue the transfer invoice.
 */
package com.ats.venda.model.facade;

import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.venda.model.pojo.TransferenciaEmissaoNF;

import java.util.Collection;
import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface TransferenciaEmissaoNFCadastroFacade<Pojo extends TransferenciaEmissaoNF> extends DoctoPedidoDevolucaoCadastroFacade<Pojo> {

	/**
	 * @return as emissões de nota da transferência de estoque
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<TransferenciaEmissaoNF> buscaNotasPorTransferencias(TransferenciaEstoque transferencia);

	/**
	 * @return as emissões de nota das transferências de estoque de ids informados
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<TransferenciaEmissaoNF> buscaNotasPorTransferencias(Collection<Long> idsTransferencias);

	/**
	 * @return as notas fiscais de saída emitidas para a transferência
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<DocumentoSaida> buscaDocumentosFiscaisTransferencia(TransferenciaEmissaoNF transferencia);

}
