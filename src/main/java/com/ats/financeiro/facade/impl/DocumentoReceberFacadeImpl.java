/*
 * Maintenance facade of receivables: the documents of the customer letters, completed for the
 * letter, come from the receivable BO; a change of an integrated receivable released by password
 * is recorded as a liberation with the document's amounts.
 */
package com.ats.financeiro.facade.impl;

import com.ats.basico.model.bo.LiberacaoBO;
import com.ats.basico.model.pojo.filtro.CartaClienteFilter;
import com.ats.basico.model.pojo.liberacao.DadosLiberacao;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.basico.model.pojo.liberacao.SenhaAlcada;
import com.ats.financeiro.facade.DocumentoReceberFacade;
import com.ats.financeiro.model.bo.DocumentoReceberBO;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.auxiliar.DadoDocumento;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.util.collection.Paginator;

public class DocumentoReceberFacadeImpl<Pojo extends DocumentoReceber> extends GenericCadastroFacade<Pojo> implements DocumentoReceberFacade<Pojo> {

	private static final long serialVersionUID = 6669457232880389925L;

	private LiberacaoBO<Liberacao> liberacaoBO;

	@Override
	public Paginator<DadoDocumento> buscaDocumentosCarta(CartaClienteFilter filtro) {
		try {
			return getDocumentoReceberBO().buscaDocumentosCarta(filtro);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public void decorate(DadoDocumento dado) {
		getDocumentoReceberBO().decorate(dado);
	}

	/**
	 * Saves the liberation with the password release asked and the data of the document.
	 */
	@Override
	public void geraNovaLiberacao(DocumentoReceber documento, Liberacao liberacao, SenhaAlcada senha, DadosLiberacao dados) {
		try {
			liberacao.setLiberacaoSolicitada(senha);
			liberacao.setDadosLiberacao(dados);
			if (liberacao.getFilial() == null) {
				liberacao.setFilial(documento.getFilial());
			}
			getLiberacaoBO().inclui(liberacao);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	protected DocumentoReceberBO<Pojo> getDocumentoReceberBO() {
		return (DocumentoReceberBO<Pojo>) getBo();
	}

	public LiberacaoBO<Liberacao> getLiberacaoBO() {
		if (liberacaoBO == null) {
			throw new ConfigurationException("BO de liberação não configurado.");
		}
		return liberacaoBO;
	}

	public void setLiberacaoBO(LiberacaoBO<Liberacao> liberacaoBO) {
		this.liberacaoBO = liberacaoBO;
	}
}
