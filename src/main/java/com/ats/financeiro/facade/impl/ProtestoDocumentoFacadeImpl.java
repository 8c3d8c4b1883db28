/*
 * Protest of an open document and its withdrawal: the document goes under protest and, when the
 * protest is withdrawn, back to open (or partially liquidated when something was already paid).
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.ProtestoDocumentoFacade;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.model.util.DocumentoUtil;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.NullUtil;

/**
 * Protest facade over AbstractMovimentacaoDocumentoFacade: each operation loads the document with
 * documentoAberto, changes its situation and records it with a movement through gravaComMovimento,
 * carrying the open value.
 */
public class ProtestoDocumentoFacadeImpl<Pojo extends Documento> extends AbstractMovimentacaoDocumentoFacade<Pojo> implements ProtestoDocumentoFacade<Pojo> {

	private static final long serialVersionUID = 7211618862208826093L;

	@Override
	public void protesta(Pojo documento) {
		// protesta passes false and retirarProtesto passes true as the second argument of
		// documentoAberto.
		Pojo atual = documentoAberto(documento, false);
		atual.setSituacaoDocumento(TipoSituacaoDocumento.EM_PROTESTO);
		gravaComMovimento(atual, TipoMovimento.PROTESTO, DocumentoUtil.valorEmAberto(atual));
	}

	@Override
	public void retirarProtesto(Pojo documento) {
		Pojo atual = documentoAberto(documento, true);
		// Only a document in EM_PROTESTO may have the protest withdrawn; any other situation is
		// rejected with its code in the message.
		if (atual.getSituacaoDocumento() != TipoSituacaoDocumento.EM_PROTESTO) {
			throw new ValidationException("O documento " + NullUtil.stringNotNull(atual.getCodigoDocumento()) + " não está em protesto.");
		}
		// A paid value above zero gives PARCIALMENTE_LIQUIDADO, so valorPago 30.00 yields
		// partially liquidated, while a null or 0 paid value yields EM_ABERTO.
		atual.setSituacaoDocumento(NullUtil.doubleNotNull(atual.getValorPago()) > 0d ? TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO
				: TipoSituacaoDocumento.EM_ABERTO);
		// The movement carries the open value computed after the situation has changed.
		gravaComMovimento(atual, TipoMovimento.ESTORNO_PROTESTO, DocumentoUtil.valorEmAberto(atual));
	}
}
