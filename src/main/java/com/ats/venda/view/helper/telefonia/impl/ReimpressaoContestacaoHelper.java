/*
 * Backs a popup that searches contestations to reprint them. The search criteria, a type and a
 * period, and the result collection are held as bean state. pesquisaContestacoes replaces the
 * collection with what ContestacaoBO returns for the current criteria. The period defaults to the
 * current month whenever it is unset or lacks an end, so a search always runs over a complete
 * range.
 */
package com.ats.venda.view.helper.telefonia.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.telefonia.model.service.relatorio.telefonia.impl.PlanilhaContestacaoRelatorioServiceImpl;
import com.ats.telefoniapojo.enumeration.TipoContestacao;
import com.ats.venda.model.bo.telefonia.ContestacaoBO;
import com.ats.venda.model.pojo.telefonia.Contestacao;

import java.util.ArrayList;
import java.util.Collection;

@SuppressWarnings("serial")
public class ReimpressaoContestacaoHelper<Pojo extends Contestacao> extends AbstractPopupHelper {

	/**
	 * The BO is required and checked in its getter. The relatorio service is only held for the
	 * view and is not used in this class.
	 */
	private ContestacaoBO contestacaoBO;
	private PlanilhaContestacaoRelatorioServiceImpl relatorio;
	private Collection<Contestacao> colecaoContestacoes;
	private TipoContestacao tipoContestacao;
	private Periodo periodoContestacao;

	/**
	 * A fresh list is created on each search, so earlier results are discarded. tipoContestacao is
	 * passed as set and may be null.
	 */
	public void pesquisaContestacoes() {
		setColecaoContestacoes(new ArrayList<Contestacao>());
		for (Contestacao pojo : getContestacaoBO().buscaContestacoesNoPeriodo(getPeriodoContestacao(), getTipoContestacao())) {
			this.getColecaoContestacoes().add((pojo));
		}
	}

	public ContestacaoBO getContestacaoBO() {
		if (contestacaoBO == null) {
			throw new ConfigurationException("O BO de contestação não foi comfigurado.");
		}
		return contestacaoBO;
	}

	public void setContestacaoBO(ContestacaoBO contestacaoBO) {
		this.contestacaoBO = contestacaoBO;
	}

	/**
	 * Only delegates to AbstractPopupHelper.
	 */
	@Override
	public String exibir() {
		return super.exibir();
	}

	public Collection<Contestacao> getColecaoContestacoes() {
		return colecaoContestacoes;
	}

	public void setColecaoContestacoes(Collection<Contestacao> colecaoContestacoes) {
		this.colecaoContestacoes = colecaoContestacoes;
	}

	public PlanilhaContestacaoRelatorioServiceImpl getRelatorio() {
		return relatorio;
	}

	public void setRelatorio(PlanilhaContestacaoRelatorioServiceImpl relatorio) {
		this.relatorio = relatorio;
	}

	public TipoContestacao getTipoContestacao() {
		return tipoContestacao;
	}

	public void setTipoContestacao(TipoContestacao tipoContestacao) {
		this.tipoContestacao = tipoContestacao;
	}

	/**
	 * Has a side effect: a null period, or one missing its start or end date, is replaced and
	 * stored as PeriodoUtil.mesCorrente(). For example, a period with a start date but a null end
	 * loses that start date as well.
	 */
	public Periodo getPeriodoContestacao() {
		if (periodoContestacao == null) {
			periodoContestacao = PeriodoUtil.mesCorrente();
		}
		
		if (periodoContestacao.getDataInicio() == null || periodoContestacao.getDataFinal() == null) {
			periodoContestacao = PeriodoUtil.mesCorrente();
		}
		
		return periodoContestacao;
	}

	public void setPeriodoContestacao(Periodo periodoContestacao) {
		this.periodoContestacao = periodoContestacao;
	}
}
