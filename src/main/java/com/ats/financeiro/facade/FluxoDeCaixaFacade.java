/*
 * Cash flow: the days of the flow for a filter with their totals, the chart and the balances.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.auxiliar.DetalheFluxoDeCaixa;
import com.ats.financeiro.model.pojo.auxiliar.FluxoDeCaixa;
import com.ats.financeiro.model.pojo.filtro.FluxoDeCaixaFilter;
import com.ats.financeiro.model.pojo.filtro.RelatorioFluxoDeCaixaFilter;
import com.ats.framework.facade.PesquisaPaginavelFacade;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.util.collection.Paginator;

import java.util.HashMap;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Searches are read-only with SUPPORTS propagation; the totals, chart and balance helpers carry no
 * transaction attribute of their own.
 */
public interface FluxoDeCaixaFacade extends PesquisaPaginavelFacade<MestreDetalhe<FluxoDeCaixa, DetalheFluxoDeCaixa>, FluxoDeCaixaFilter> {

	/**
	 * Each page entry pairs a FluxoDeCaixa master with its DetalheFluxoDeCaixa details.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Paginator<MestreDetalhe<FluxoDeCaixa, DetalheFluxoDeCaixa>> listaDados(FluxoDeCaixaFilter filtro);

	/**
	 * Works from a FluxoDeCaixaFilter.Total, as dadosGrafico and preencheTotalizadoresSaldo also
	 * do, and receives the report filter alongside it.
	 */
	void preencheTotais(RelatorioFluxoDeCaixaFilter relatorio, FluxoDeCaixaFilter.Total total);

	/**
	 * The chart data comes back as a single String.
	 */
	String dadosGrafico(FluxoDeCaixaFilter.Total total);

	HashMap<String, Double> preencheTotalizadoresSaldo(FluxoDeCaixaFilter.Total total);

	/**
	 * Returns a primitive double, so it cannot return null.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	double calculaSaldoAnterior(FluxoDeCaixaFilter filtro);
}
