/*
 * Builds the chart of a cash flow query.
 */
package com.ats.financeiro.service;

import com.ats.financeiro.model.pojo.auxiliar.DetalheFluxoDeCaixa;
import com.ats.financeiro.model.pojo.auxiliar.FluxoDeCaixa;
import com.ats.framework.model.pojo.MestreDetalhe;

import java.util.List;

public interface GraficoFluxoDeCaixaService {

	/**
	 * Chart data of the days of the flow, as text for the screen's chart component.
	 */
	String dadosGrafico(List<MestreDetalhe<FluxoDeCaixa, DetalheFluxoDeCaixa>> dados);
}
