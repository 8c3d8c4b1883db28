/*
 * Print of a service order. Besides the generic report facade it lists the reports of the print
 * screen for the order being printed and builds the report data of an order, so the point-of-sale
 * print of an order that is a service order goes through the same report service as the service
 * order screen.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.ordemservico.model.pojo.filtro.RelatorioOrdemServicoFilter;
import com.ats.relatorio.facade.impl.SimplesRelatorioFacadeImpl;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;

import java.util.Collection;

/**
 * Fachada de impressão da ordem de serviço.
 */
public class RelatorioOrdemServicoFacadeImpl extends SimplesRelatorioFacadeImpl<RelatorioOrdemServicoFilter> {

	/**
	 * Relatórios da tela de impressão para a ordem de serviço do filtro.
	 */
	public Collection<Relatorio> listaRelatorios(RelatorioOrdemServicoFilter filtro, String nomeView) {
		return getSimplesRelatorioService().listaRelatorios(nomeView);
	}

	/**
	 * Dados do relatório da ordem de serviço do filtro.
	 */
	public DadosRelatorioSimples montaDataSource(Relatorio relatorio, RelatorioOrdemServicoFilter filtro) {
		return getSimplesRelatorioService().montaDataSource(relatorio, filtro);
	}

}
