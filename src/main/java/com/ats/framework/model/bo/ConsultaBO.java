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
	 * Executa a consulta.
	 *
	 * @param filtro critérios da consulta
	 * @param primeiroRegistro posição do primeiro registro; null para o início
	 * @param quantidadeRegistros número máximo de registros; null para todos
	 * @return registros, total de registros e totais
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	ResultFilter<Campo> executaConsulta(Filtro filtro, Integer primeiroRegistro, Integer quantidadeRegistros);

}
