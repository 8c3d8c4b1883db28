/*
 * What the stock transfer screens call to issue the transfer invoice.
 */
package com.ats.venda.model.facade;

import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.venda.model.pojo.TransferenciaEmissaoNF;

import java.util.Collection;
import java.util.List;

public interface TransferenciaEmissaoNFCadastroFacade<Pojo extends TransferenciaEmissaoNF> extends DoctoPedidoDevolucaoCadastroFacade<Pojo> {

	/**
	 * @return as emissões de nota da transferência de estoque
	 */
	List<TransferenciaEmissaoNF> buscaNotasPorTransferencias(TransferenciaEstoque transferencia);

	/**
	 * @return as emissões de nota das transferências de estoque de ids informados
	 */
	List<TransferenciaEmissaoNF> buscaNotasPorTransferencias(Collection<Long> idsTransferencias);

	/**
	 * @return as notas fiscais de saída emitidas para a transferência
	 */
	List<DocumentoSaida> buscaDocumentosFiscaisTransferencia(TransferenciaEmissaoNF transferencia);

}
