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

	private PesquisaPaginavelFacade<Linha, Filtro> fachada;

	@Override
	protected Paginator<Linha> listaDados() {
		return getFachada().listaDados(getFiltro());
	}

	public PesquisaPaginavelFacade<Linha, Filtro> getFachada() {
		if (fachada == null) {
			throw new ConfigurationException("Fachada da consulta não informada.");
		}
		return fachada;
	}

	public void setFachada(PesquisaPaginavelFacade<Linha, Filtro> fachada) {
		this.fachada = fachada;
	}
}
