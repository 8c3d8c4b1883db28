/*
 * DWR end point of a paged query: the page asks for a page of the rows that match a filter and
 * gets the rows with the total, read through the query's pagination service.
 */
package com.ats.framework.view.dwr.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.consulta.PaginationService;
import com.ats.framework.util.collection.Paginator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Paginação de consultas via DWR.
 * @param <Filtro> Filtro da consulta.
 * @param <Dado> Linha da consulta.
 */
public class PaginationDWRImpl<Filtro, Dado> implements Serializable {

	private static final long serialVersionUID = -7460924520839745129L;

	private PaginationService<Filtro, Dado> paginationService;

	/**
	 * Lê uma página da consulta.
	 * @param filtro Filtro da consulta.
	 * @param posicaoInicial Posição (a partir de 0) da primeira linha.
	 * @param tamanhoPagina Quantidade máxima de linhas.
	 * @return Mapa com "dados" (as linhas da página) e "total" (as linhas de toda a consulta, ou
	 *         -1 se desconhecido).
	 */
	public Map<String, Object> pagina(Filtro filtro, int posicaoInicial, int tamanhoPagina) {
		Paginator<Dado> paginador = getPaginationService().pagina(filtro);
		Map<String, Object> resultado = new HashMap<String, Object>();
		resultado.put("dados", lista(paginador, posicaoInicial, tamanhoPagina));
		resultado.put("total", paginador.size());
		return resultado;
	}

	/**
	 * Lê as linhas de uma página da consulta.
	 * @param filtro Filtro da consulta.
	 * @param posicaoInicial Posição (a partir de 0) da primeira linha.
	 * @param tamanhoPagina Quantidade máxima de linhas.
	 * @return Linhas da página.
	 */
	public List<Dado> lista(Filtro filtro, int posicaoInicial, int tamanhoPagina) {
		return lista(getPaginationService().pagina(filtro), posicaoInicial, tamanhoPagina);
	}

	/**
	 * @param filtro Filtro da consulta.
	 * @return Quantidade de linhas da consulta, ou -1 se desconhecida.
	 */
	public int quantidade(Filtro filtro) {
		return getPaginationService().pagina(filtro).size();
	}

	private List<Dado> lista(Paginator<Dado> paginador, int posicaoInicial, int tamanhoPagina) {
		List<Dado> dados = new ArrayList<Dado>();
		Iterator<Dado> pagina = paginador.page(Math.max(posicaoInicial, 0), Math.max(tamanhoPagina, 0));
		while (pagina != null && pagina.hasNext()) {
			dados.add(pagina.next());
		}
		return dados;
	}

	public PaginationService<Filtro, Dado> getPaginationService() {
		if (paginationService == null) {
			throw new ConfigurationException("Serviço de paginação não informado.");
		}
		return paginationService;
	}

	public void setPaginationService(PaginationService<Filtro, Dado> paginationService) {
		this.paginationService = paginationService;
	}
}
