/*
 * Maintenance of the invoice issues of stock transfers for the transfer screens: the issues of one
 * transfer or of the selected transfers, and the invoices (closed or still editable) issued for
 * one of them. Rules go to the BO obtained from getBo(), cast to TransferenciaEmissaoNfBO.
 */
package com.ats.venda.model.facade.impl;

import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.bo.TransferenciaEmissaoNfBO;
import com.ats.venda.model.facade.TransferenciaEmissaoNFCadastroFacade;
import com.ats.venda.model.pojo.TransferenciaEmissaoNF;

import java.util.Collection;
import java.util.List;

public class TransferenciaEmissaoNFCadastroFacadeImpl<Pojo extends TransferenciaEmissaoNF> extends DoctoPedidoDevolucaoCadastroFacadeImpl<Pojo>
		implements TransferenciaEmissaoNFCadastroFacade<Pojo> {

	private static final long serialVersionUID = 1630921854425136470L;

	@SuppressWarnings("unchecked")
	private TransferenciaEmissaoNfBO<Pojo> getTransferenciaEmissaoNfBO() {
		return (TransferenciaEmissaoNfBO<Pojo>) getBo();
	}

	@Override
	public List<TransferenciaEmissaoNF> buscaNotasPorTransferencias(TransferenciaEstoque transferencia) {
		return getTransferenciaEmissaoNfBO().buscaNotasPorTransferencia(transferencia);
	}

	@Override
	public List<TransferenciaEmissaoNF> buscaNotasPorTransferencias(Collection<Long> idsTransferencias) {
		return getTransferenciaEmissaoNfBO().buscaNotasPorTransferencia(NullUtil.collectionNotNull(idsTransferencias));
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<DocumentoSaida> buscaDocumentosFiscaisTransferencia(TransferenciaEmissaoNF transferencia) {
		return getTransferenciaEmissaoNfBO().listaNotasFechadasOuEditaveis((Pojo) transferencia);
	}

}
