/*
 * Confirmation dialog that asks the injected RankingProdutoFacade to update product rankings using
 * a filter that the page edits. The facade creates the filter lazily on first access. Confirming
 * passes that filter to the facade and posts a success message. Cancelling discards the filter, so
 * the next access builds a new one.
 */
package com.ats.venda.view.bean.impl;

import com.ats.framework.view.bean.impl.AbstractDialogoBean;
import com.ats.venda.model.facade.RankingProdutoFacade;
import com.ats.venda.model.pojo.filtro.RankingProdutoFilter;
import com.sun.faces.config.ConfigurationException;

import javax.annotation.Resource;

/**
 * Diálogo de confirmação responsável por atualizar o ranking dos produtos da empresa.
 */
public class AtualizaRankingProdutoDialogoBean extends AbstractDialogoBean {

	private static final long serialVersionUID = 5735594092403807326L;

	/**
	 * Fachada injetada.
	 */
	private RankingProdutoFacade fachada;

	/**
	 * Filtro usado durante a atualização do ranking.
	 */
	private RankingProdutoFilter filtro;

	/**
	 * Filtro que será usado durante a atualização do ranking.
	 * 
	 * @return Instância que armazena os critérios de pesquisa dos produtos que terão o ranking atualizado.
	 */
	public RankingProdutoFilter getFiltro() {
		// The facade creates the filter on first access, so getFachada must already be injected
		// when the page first reads the filter. That read fails with ConfigurationException
		// otherwise.
		if (filtro == null) {
			filtro = getFachada().criaFiltro();
		}
		return filtro;
	}

	@Override
	protected String executaConfirmacao() {
		// The filter is kept after confirming, so the criteria stay filled if the dialog is used
		// again. Only cancelling clears them.
		getFachada().atualizaRanking(getFiltro());
		getMsgService().info("Classificação dos produtos atualizada com sucesso.");
		return null;
	}

	@Override
	protected String executaCancelamento() {
		// Setting the filter to null makes the next getFiltro call ask the facade for a new
		// filter, so the criteria edited before cancelling are lost.
		filtro = null;
		return null;
	}

	/**
	 * Fachada a ser utilizada pelo caso de uso.
	 * 
	 * @return Instância da fachada.
	 */
	public RankingProdutoFacade getFachada() {
		// Failing here with a clear message is easier to trace than a NullPointerException. It
		// happens when the @Resource injection named rankingProdutoFacade did not happen.
		if (fachada == null) {
			throw new ConfigurationException("Fachada não informada.");
		}
		return fachada;
	}

	/**
	 * Injeção de dependência relacionada a fachada que será utilizada durante o processamento.
	 * 
	 * @param fachada Fachada que será utilizada pelo caso de uso.
	 */
	@Resource(name = "rankingProdutoFacade")
	public void setFachada(RankingProdutoFacade fachada) {
		this.fachada = fachada;
	}

}
