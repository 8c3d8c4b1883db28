/*
 * Report of the serials moved (estoque/relatorioSeriesMovimentacao): the movements of the serials of the filter's
 * branches in its period (SerialBO.buscaSeriaisFiltradosRelatorioMovimentacao), printed with
 * relatorios/relatorioSeriesMovimentacao.jrxml.
 */
package com.ats.estoque.model.service.impl;

import com.ats.estoque.model.bo.SerialBO;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.pojo.auxiliar.MovimentoSerieAux;
import com.ats.estoque.model.pojo.filtro.RelatorioSeriesMovimentacaoFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.impl.AbstractCollectionSimplesRelatorioService;

import java.util.Collection;

/**
 * Supplies the report rows through listaDados.
 */
public class RelatorioSeriesMovimentacaoServiceImpl extends AbstractCollectionSimplesRelatorioService<RelatorioSeriesMovimentacaoFilter, MovimentoSerieAux> {

	private SerialBO<Serial> serialBO;

	@Override
	protected Collection<MovimentoSerieAux> listaDados(Relatorio rel, RelatorioSeriesMovimentacaoFilter filtro) {
		// The Relatorio argument is not read; the rows depend on the filter alone, which is passed
		// to the BO as it stands.
		return getSerialBO().buscaSeriaisFiltradosRelatorioMovimentacao(filtro);
	}

	/**
	 * Throws ConfigurationException when no BO was set, so a report run without setSerialBO fails
	 * with a clear message before any query.
	 */
	public SerialBO<Serial> getSerialBO() {
		if (serialBO == null) {
			throw new ConfigurationException("BO de séries não configurado.");
		}
		return serialBO;
	}

	public void setSerialBO(SerialBO<Serial> serialBO) {
		this.serialBO = serialBO;
	}
}
