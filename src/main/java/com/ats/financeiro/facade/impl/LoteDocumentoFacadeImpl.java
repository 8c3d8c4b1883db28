/*
 * Maintenance facade of the batches of documents generated from one header. Before saving, the
 * screen asks whether the documents in its grid still match the header: the same branch, person,
 * document type and operation, and as many documents as parcels.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.LoteDocumentoFacade;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoPagar;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.LoteDocumento;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.util.NullUtil;

public class LoteDocumentoFacadeImpl<Pojo extends LoteDocumento> extends GenericCadastroFacade<Pojo> implements LoteDocumentoFacade<Pojo> {

	private static final long serialVersionUID = -4000383290216398812L;

	/**
	 * True when nothing was generated yet.
	 */
	@Override
	public boolean validaCabecalhoConsistente(Pojo lote) {
		if (lote.getPagamento() == null) {
			return true;
		}
		int quantidade = 0;
		for (NumDocOrig origem : NullUtil.collectionNotNull(lote.getPagamento().getDocumentosOrigem())) {
			for (Documento doc : NullUtil.collectionNotNull(origem.getDocumentos())) {
				quantidade++;
				if (!mesmo(doc.getFilial(), lote.getFilial()) || !mesmo(doc.getPessoa(), lote.getPessoa())
						|| !mesmo(doc.getTipoDocumento(), lote.getTipoDocumento()) || !mesmo(operacao(doc), lote.getOperacao())) {
					return false;
				}
			}
		}
		return quantidade == 0 || lote.getNumParcelas() == null || quantidade == lote.getNumParcelas();
	}

	private static Persistent operacao(Documento doc) {
		if (doc instanceof DocumentoPagar) {
			return ((DocumentoPagar) doc).getOperacao();
		}
		if (doc instanceof DocumentoReceber) {
			return ((DocumentoReceber) doc).getOperacao();
		}
		return null;
	}

	private static boolean mesmo(Persistent a, Persistent b) {
		if (a == null || b == null) {
			return a == b;
		}
		return a.getId() == null ? a == b : a.getId().equals(b.getId());
	}
}
