/*
 * Report of the contestation spreadsheet sent to the carrier: the lines of the contestation chosen
 * by id in the filter.
 */
package com.ats.telefonia.model.service.relatorio.telefonia.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.impl.AbstractCollectionSimplesRelatorioService;
import com.ats.venda.model.bo.telefonia.ContestacaoBO;
import com.ats.venda.model.pojo.filter.telefonia.PlanilhaContestacaoFilter;
import com.ats.venda.model.pojo.telefonia.Contestacao;
import com.ats.venda.model.pojo.telefonia.ContestacaoItem;

import java.util.Collection;
import java.util.Collections;

/**
 * Report rows are the items of a single contestation. When no contestation can be found, the
 * method returns an empty list instead of throwing, so the report still prints, just with no rows.
 */
public class PlanilhaContestacaoRelatorioServiceImpl extends AbstractCollectionSimplesRelatorioService<PlanilhaContestacaoFilter, ContestacaoItem> {

	private ContestacaoBO contestacaoBO;

	@Override
	protected Collection<ContestacaoItem> listaDados(Relatorio rel, PlanilhaContestacaoFilter filtro) {
		// A null filter or a missing contestation id returns an immutable empty list without
		// touching the BO.
		if (filtro == null || filtro.getContestacaoId() == null) {
			return Collections.emptyList();
		}
		Contestacao contestacao = getContestacaoBO().buscaPeloId(filtro.getContestacaoId());
		// An id that matches nothing also yields an empty list rather than an error.
		if (contestacao == null) {
			return Collections.emptyList();
		}
		// Asks the BO to initialize the "itens" property before the collection is handed over, so
		// the report can read the rows after this call. The string must stay in step with the
		// property behind getItens.
		getContestacaoBO().inicializaPropriedade(contestacao, "itens");
		// The contestation's own collection is returned, not a copy built here.
		return contestacao.getItens();
	}

	/**
	 * The check runs on every call, so a missing injection fails with a ConfigurationException
	 * naming the contestation BO.
	 */
	public ContestacaoBO getContestacaoBO() {
		if (contestacaoBO == null) {
			throw new ConfigurationException("BO de contestações não informado.");
		}
		return contestacaoBO;
	}

	public void setContestacaoBO(ContestacaoBO contestacaoBO) {
		this.contestacaoBO = contestacaoBO;
	}
}
