/*
 * Business objects of the configurable queries (consultas): run the query described by a filter
 * and return its rows, the chosen columns (Campo) and the totals.
 */
package com.ats.framework.model.bo;

import com.ats.framework.model.pojo.ResultFilter;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ConsultaBO<Filtro, Campo> {

	/**
	 * Executa a consulta inteira.
	 *
	 * @param filtro critérios da consulta
	 * @param idOrdem coluna pela qual ordenar; null para a ordem da consulta
	 * @param tipoOrdem true para a ordem crescente
	 * @return registros, total de registros e totais
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	ResultFilter<Campo> executaConsulta(Filtro filtro, Long idOrdem, Boolean tipoOrdem);

	/**
	 * Executa a consulta e devolve uma página dos registros; o total conta todos.
	 *
	 * @param primeiroRegistro posição do primeiro registro da página
	 * @param quantidadeRegistros número máximo de registros da página
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	ResultFilter<Campo> executaConsulta(Filtro filtro, Integer primeiroRegistro, Integer quantidadeRegistros, Long idOrdem,
			Boolean tipoOrdem);

}
