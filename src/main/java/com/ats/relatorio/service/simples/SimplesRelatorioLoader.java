/*
 * Gives the compiled template of a report, and of each sub-report it names, for the printer to
 * fill.
 */
package com.ats.relatorio.service.simples;

import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.model.pojo.Relatorio;

import net.sf.jasperreports.engine.JasperReport;

/**
 * Carregador dos modelos de um relatório simples.
 * 
 * @param <Filtro> Tipo do objeto com os filtros informados.
 */
public interface SimplesRelatorioLoader<Filtro> {

	/**
	 * Compila o modelo principal do relatório.
	 */
	JasperReport compila(Relatorio rel, Filtro filtro, OpcaoAdicional opcoes);

	/**
	 * Compila o modelo informado (sub-relatório) no contexto do relatório.
	 */
	JasperReport compila(Relatorio rel, String nomeModelo, Filtro filtro, OpcaoAdicional opcoes);

}
