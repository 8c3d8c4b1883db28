/*
 * Maintenance facade of the receivables adjusted from the card reconciliation: each document is
 * read again by id and saved through the receivables management rules of its BO.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.AjusteDocReceberCadastroFacade;
import com.ats.financeiro.model.bo.DocumentoReceberBO;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.framework.facade.impl.GenericCadastroFacade;

public class AjusteDocReceberCadastroFacadeImpl<Pojo extends DocumentoReceber> extends GenericCadastroFacade<Pojo> implements AjusteDocReceberCadastroFacade<Pojo> {

	private static final long serialVersionUID = 4412658004963335072L;

	@Override
	public Pojo buscarPorIdDoc(long idDocumento) {
		try {
			return getBo().buscaPeloId(idDocumento);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public void alterarDocumento(Pojo documento) {
		try {
			getDocumentoReceberBO().alterarDocGestaoReceber(documento);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	protected DocumentoReceberBO<Pojo> getDocumentoReceberBO() {
		return (DocumentoReceberBO<Pojo>) getBo();
	}
}
