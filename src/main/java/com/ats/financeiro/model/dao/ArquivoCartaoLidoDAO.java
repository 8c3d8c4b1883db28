/*
 * Queries of the card return files read.
 */
package com.ats.financeiro.model.dao;

import com.ats.financeiro.model.pojo.ArquivoCartaoLido;
import com.ats.financeiro.model.pojo.auxiliar.ArquivoProcessadoConciliacaoCartaoAux;
import com.ats.financeiro.model.pojo.filtro.ArquivoProcessadoConciliacaoCartaoFilter;
import com.ats.framework.model.dao.DAO;

import java.util.List;

/**
 * DAO of the card files read, keyed by Long id, adding two queries to the generic DAO.
 */
public interface ArquivoCartaoLidoDAO<Pojo extends ArquivoCartaoLido> extends DAO<Pojo, Long> {

	/**
	 * Looks a read file up by its file name.
	 */
	Pojo buscaPeloNomeArquivo(String nomeArquivo);

	/**
	 * The processed files matching the filter, returned as auxiliary summaries instead of
	 * entities.
	 */
	List<ArquivoProcessadoConciliacaoCartaoAux> listaArquivosProcessados(ArquivoProcessadoConciliacaoCartaoFilter filtro);
}
