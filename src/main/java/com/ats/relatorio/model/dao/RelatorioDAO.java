/*
 * Data access of the query reports: the reports of a view, the raw rows of a report's named HQL
 * query for a filter, and the report lines made from those rows by the report's columns.
 */
package com.ats.relatorio.model.dao;

import com.ats.framework.model.dao.DAO;
import com.ats.relatorio.model.pojo.CampoRelatorio;
import com.ats.relatorio.model.pojo.Relatorio;

import java.util.Collection;

/**
 * DAO de relatórios.
 * 
 * @param <Pojo> Tipo do relatório.
 * @param <Campo> Tipo dos campos do relatório.
 * @param <Filtro> Tipo do objeto com os filtros informados.
 */
public interface RelatorioDAO<Pojo extends Relatorio, Campo extends CampoRelatorio, Filtro> extends DAO<Pojo, Long> {

	/**
	 * Lista os relatórios cadastrados para a view, pelo nome.
	 */
	Collection<Pojo> listaRelatorios(String nomeView);

	/**
	 * Executa a consulta HQL nomeada do relatório com os parâmetros tirados do filtro. Cada registro
	 * é o que a consulta devolve: um array quando ela seleciona vários valores.
	 */
	Collection<Object[]> listaDadosBrutosRelatorio(Pojo rel, Filtro filtro);

	/**
	 * Monta as linhas do relatório a partir dos registros, uma coluna por campo do relatório. Sem
	 * campos os registros são devolvidos como estão.
	 */
	Collection<Object[]> processaDadosRelatorio(Pojo rel, Filtro filtro, Collection<Object[]> dadosBrutos);

	/**
	 * Lista e processa os dados do relatório.
	 */
	Collection<Object[]> listaDadosRelatorio(Pojo rel, Filtro filtro);

}
