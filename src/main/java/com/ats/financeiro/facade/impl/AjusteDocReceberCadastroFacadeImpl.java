/*
 * Maintenance facade of the receivables adjusted from the card reconciliation: lists the card
 * receivables of the filter still to be reconciled; each document is read again by id and saved
 * through the receivables management rules of its BO.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.AjusteDocReceberCadastroFacade;
import com.ats.financeiro.model.bo.DocumentoReceberBO;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.auxiliar.AjusteDocReceberConciliacaoAux;
import com.ats.financeiro.model.pojo.filtro.AjusteDocReceberConciliacaoFilter;
import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;

public class AjusteDocReceberCadastroFacadeImpl<Pojo extends DocumentoReceber> extends GenericCadastroFacade<Pojo> implements AjusteDocReceberCadastroFacade<Pojo>,
		PesquisaSemLuceneFacade<AjusteDocReceberConciliacaoAux, AjusteDocReceberConciliacaoFilter> {

	private static final long serialVersionUID = 4412658004963335072L;

	@Override
	public Paginator<AjusteDocReceberConciliacaoAux> listaDados(AjusteDocReceberConciliacaoFilter filtro) {
		try {
			return PaginatorUtil.paginate(getDocumentoReceberBO().buscaDocumentosCartoesConciliar(filtro));
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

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
