/*
 * Selection screen: the search facade lists the records that match the filter, the user marks
 * rows by id, and confirming keeps the marked records for the screen that opened the selection.
 * A new search keeps the marks of the records that are still listed.
 */
package com.ats.framework.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.PesquisaPaginavelFacade;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.view.bean.SelecaoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Seleção de registros.
 *
 * @param <Pojo> Tipo dos registros.
 * @param <Filtro> Tipo do filtro.
 */
public class SelecaoBeanImpl<Pojo, Filtro> extends AbstractPesquisaManutencaoBean<Pojo, Filtro> implements SelecaoBean<Pojo, Filtro> {

	private static final long serialVersionUID = 3000826216829561427L;

	private PesquisaPaginavelFacade<Pojo, Filtro> facade;

	/**
	 * Marcação de cada registro, pelo identificador.
	 */
	private Map<Long, Boolean> marcados = new HashMap<Long, Boolean>();

	/**
	 * Registros confirmados pelo usuário.
	 */
	private List<Pojo> selecionados = new ArrayList<Pojo>();

	@Override
	protected Paginator<Pojo> listaDados() {
		return getFacade().listaDados(getFiltro());
	}

	/**
	 * Deixa a pesquisa vazia, sem consultar a fachada.
	 */
	protected void inicializaDadosPesquisa() {
		setDadosPesquisa(new ArrayList<Pojo>());
	}

	/**
	 * Guarda os registros marcados.
	 */
	@Override
	protected String executaConfirmacao() {
		List<Pojo> lista = new ArrayList<Pojo>();
		for (Pojo pojo : getDadosPesquisa()) {
			if (pojo instanceof Persistent && NullUtil.booleanNotNull(marcados.get(((Persistent) pojo).getId()))) {
				lista.add(pojo);
			}
		}
		selecionados = lista;
		setRetornarTela(true);
		return RETORNO_CONFIRMAR;
	}

	@Override
	protected String executaCancelamento() {
		marcados.clear();
		selecionados = new ArrayList<Pojo>();
		return RETORNO_CANCELAR;
	}

	@Override
	public List<Pojo> getSelecionados() {
		return selecionados;
	}

	public Map<Long, Boolean> getMarcados() {
		return marcados;
	}

	public void setMarcados(Map<Long, Boolean> marcados) {
		this.marcados = marcados;
	}

	public PesquisaPaginavelFacade<Pojo, Filtro> getFacade() {
		if (facade == null) {
			throw new ConfigurationException("Fachada de pesquisa não informada.");
		}
		return facade;
	}

	public void setFacade(PesquisaPaginavelFacade<Pojo, Filtro> facade) {
		this.facade = facade;
	}
}
