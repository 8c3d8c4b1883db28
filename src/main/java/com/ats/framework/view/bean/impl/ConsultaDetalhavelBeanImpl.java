/*
 * Query screen whose rows are masters with their details, listed page by page by the search
 * facade. It works like the other search screens (filter validation, preserved filter, sortable
 * table) and adds the expand-all switch of the master rows. The query interfaces are implemented
 * raw, so a subclass that narrows the filter type can still be handed to the popups and screens
 * typed with the base filter, and to those that take any paged query.
 */
package com.ats.framework.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.PesquisaPaginavelFacade;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.view.bean.ConsultaDetalhavelBean;
import com.ats.framework.view.bean.ConsultaPaginavelBean;

import java.util.List;

/**
 * Consulta de mestres com detalhes.
 *
 * @param <Filtro> Tipo do filtro.
 * @param <Mestre> Tipo dos mestres.
 * @param <Detalhe> Tipo dos detalhes.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class ConsultaDetalhavelBeanImpl<Filtro, Mestre, Detalhe> extends AbstractPesquisaManutencaoBean<MestreDetalhe<Mestre, Detalhe>, Filtro>
		implements ConsultaDetalhavelBean, ConsultaPaginavelBean {

	private static final long serialVersionUID = 2291052436097281705L;

	private PesquisaPaginavelFacade fachada;

	/**
	 * Indica que os mestres são exibidos com os detalhes abertos.
	 */
	private boolean expandeTodos;

	@Override
	protected Paginator<MestreDetalhe<Mestre, Detalhe>> listaDados() {
		return getFachada().listaDados(getFiltro());
	}

	@Override
	public List<MestreDetalhe<Mestre, Detalhe>> getDadosConsulta() {
		return getDadosPesquisa();
	}

	/**
	 * @param dadosConsulta Linhas da consulta, de qualquer lista de mestres e detalhes.
	 */
	@SuppressWarnings("unchecked")
	public void setDadosConsulta(List<? extends MestreDetalhe<?, ?>> dadosConsulta) {
		setDadosPesquisa((List<MestreDetalhe<Mestre, Detalhe>>) (List<?>) dadosConsulta);
	}

	/**
	 * @return Linhas por página da grade de mestres.
	 */
	public int getDefaultMaximoLinhasGrid() {
		return MAXIMO_LINHAS_PADRAO;
	}

	@Override
	public int getDefaultMaximoLinhas() {
		return getDefaultMaximoLinhasGrid();
	}

	public boolean getExpandeTodos() {
		return expandeTodos;
	}

	public void setExpandeTodos(boolean expandeTodos) {
		this.expandeTodos = expandeTodos;
	}

	public PesquisaPaginavelFacade getFachada() {
		if (fachada == null) {
			throw new ConfigurationException("Fachada da consulta não informada.");
		}
		return fachada;
	}

	public void setFachada(PesquisaPaginavelFacade fachada) {
		this.fachada = fachada;
	}

	// --------------------------------------------------------------------------------------------------------------
	// Permissões exibidas pela página
	// --------------------------------------------------------------------------------------------------------------

	/**
	 * @return Se o comando consultar está habilitado.
	 */
	public boolean getConsultarEnabled() {
		return isConsultaPermitida();
	}

	/**
	 * @return Se o comando excluir está habilitado.
	 */
	public boolean getExcluirEnabled() {
		return isExclusaoPermitida();
	}

	/**
	 * @return Se o usuário logado é gerente.
	 */
	public boolean getUsuarioGerente() {
		return isUsuarioGerente();
	}

	@Override
	protected boolean isConsultarHabilitado() {
		return getConsultarEnabled();
	}

	@Override
	protected boolean isExcluirHabilitado() {
		return getExcluirEnabled();
	}
}
