/*
 * Searches proposals for selection by passing the filter to an injected PropostaBO's
 * buscaSelecaoProposta and returning its paginated result unchanged. The BO has no default, so
 * setPropostaBO must be called before listaDados.
 */
package com.ats.representacao.model.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.PesquisaPaginavelFacade;
import com.ats.framework.util.collection.Paginator;
import com.ats.representacao.model.bo.PropostaBO;
import com.ats.representacao.model.pojo.Proposta;
import com.ats.representacao.model.pojo.filtro.SelecaoPropostaFilter;

/**
 * Implementacao de {@link PesquisaPaginavelFacade} para a selecao de propostas.
 */
public class SelecaoPropostaConsultaFacadeImpl<Pojo extends Proposta, Filtro extends SelecaoPropostaFilter>
		implements PesquisaPaginavelFacade<Pojo, Filtro> {

	private PropostaBO<Pojo> propostaBO;

	@Override
	public Paginator<Pojo> listaDados(Filtro filtro) {
		return getPropostaBO().buscaSelecaoProposta(filtro);
	}

	/**
	 * Obtem o bo utilizado para pesquisar.
	 * 
	 * @return Retorna o bo utilizado para pesquisar.
	 */
	public PropostaBO<Pojo> getPropostaBO() {
		// Fails with a ConfigurationException, rather than a NullPointerException, when the BO was
		// never injected.
		if (this.propostaBO == null) {
			throw new ConfigurationException("O BO de Proposta nao informado.");
		}
		return this.propostaBO;
	}

	/**
	 * Seta o bo utilizado para pesquisar.
	 * 
	 * @param propostaBO
	 *            o bo a ser utilizado para pesquisar.
	 */
	public void setPropostaBO(final PropostaBO<Pojo> propostaBO) {
		this.propostaBO = propostaBO;
	}

}
