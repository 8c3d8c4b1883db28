/*
 * Reuses the document DAO for TransferenciaEmissaoNF and adds lookups of the transfer notes tied
 * to a stock transfer, given either the TransferenciaEstoque object or its Long id.
 */
package com.ats.venda.model.dao;

import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.venda.model.pojo.TransferenciaEmissaoNF;

import java.util.List;

public interface TransferenciaEmissaoDAO<Pojo extends TransferenciaEmissaoNF> extends DoctoPedidoDevolucaoDAO<Pojo> {

	public List<Pojo> buscaNotasTransferencia(TransferenciaEstoque transferencia);

	public List<Pojo> buscaNotasTransferencia(Long id);

}
