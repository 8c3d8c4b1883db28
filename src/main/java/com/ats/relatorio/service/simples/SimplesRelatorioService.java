/*
 * Source of a simple report: lists the reports a screen offers and builds, for one of them and the
 * filter informed, the data source with the report's own parameters. A null result means there is
 * nothing to print.
 */
package com.ats.relatorio.service.simples;

import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;

import java.util.Collection;

/**
 * Serviço que produz os dados de um relatório simples.
 * 
 * @param <Filtro> Tipo do objeto com os filtros informados.
 */
public interface SimplesRelatorioService<Filtro> {

	/**
	 * Monta os dados (DataSource e parâmetros) do relatório.
	 * 
	 * @param rel Relatório escolhido.
	 * @param filtro Filtros informados.
	 * @return Dados do relatório, ou null quando não há o que imprimir.
	 */
	DadosRelatorioSimples montaDataSource(Relatorio rel, Filtro filtro);

	/**
	 * Lista os relatórios oferecidos pela tela.
	 * 
	 * @param nomeView Nome da view que pede os relatórios.
	 */
	Collection<Relatorio> listaRelatorios(String nomeView);

}
