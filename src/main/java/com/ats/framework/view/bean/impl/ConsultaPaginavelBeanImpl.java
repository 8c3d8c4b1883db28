/*
 * Query screen whose rows are listed page by page by the search facade; it works like the other
 * search screens (filter validation, preserved filter, sortable table).
 */
package com.ats.framework.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.PesquisaPaginavelFacade;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.view.bean.ConsultaPaginavelBean;

/**
 * Consulta paginada.
 *
 * @param <Filtro> Tipo do filtro.
 * @param <Linha> Tipo das linhas.
 */
public class ConsultaPaginavelBeanImpl<Filtro, Linha> extends AbstractPesquisaManutencaoBean<Linha, Filtro>
		implements ConsultaPaginavelBean<Filtro, Linha> {

	private static final long serialVersionUID = -6120766693851337925L;

	private PesquisaPaginavelFacade<Linha, Filtro> facade;

	@Override
	protected Paginator<Linha> listaDados() {
		return getFacade().listaDados(getFiltro());
	}

	public PesquisaPaginavelFacade<Linha, Filtro> getFacade() {
		if (facade == null) {
			throw new ConfigurationException("Fachada da consulta não informada.");
		}
		return facade;
	}

	public void setFacade(PesquisaPaginavelFacade<Linha, Filtro> facade) {
		this.facade = facade;
	}
}
