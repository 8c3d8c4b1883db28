/*
 * Reports of the card reconciliation: the data source of each report and the summary of the
 * prepayments.
 */
package com.ats.financeiro.service.relatorio;

import com.ats.financeiro.model.pojo.auxiliar.DadoRelatorioResumoAntecipacao;
import com.ats.financeiro.model.pojo.filtro.ConciliacaoCartaoRelatorioFilter;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

public interface ConciliacaoCartaoRelatorioService extends SimplesRelatorioService<ConciliacaoCartaoRelatorioFilter> {

	DadosRelatorioSimples montaDataSource(Relatorio relatorio, ConciliacaoCartaoRelatorioFilter filtro);

	DadoRelatorioResumoAntecipacao.SumarioRelatorioResumoAntecipacao montaSumario(ConciliacaoCartaoRelatorioFilter filtro);
}
