/*
 * Search screen whose rows come from a database query: the search facade lists the rows that
 * match the filter, and the selected row is opened in the maintenance dialog.
 */
package com.ats.framework.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.view.bean.PesquisaLuceneManutencaoBean;

/**
 * Pesquisa com manutenção feita por consulta ao banco de dados.
 *
 * @param <Pojo> Tipo das linhas.
 * @param <Filtro> Tipo do filtro.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro> extends AbstractPesquisaManutencaoBean<Pojo, Filtro>
		implements PesquisaLuceneManutencaoBean<Pojo, Filtro> {

	private static final long serialVersionUID = -3560316741358226574L;

	private PesquisaSemLuceneFacade facade;

	@Override
	protected Paginator<Pojo> listaDados() {
		return getFacade().listaDados(getFiltro());
	}

	public PesquisaSemLuceneFacade getFacade() {
		if (facade == null) {
			throw new ConfigurationException("Fachada de pesquisa não informada.");
		}
		return facade;
	}

	public void setFacade(PesquisaSemLuceneFacade facade) {
		this.facade = facade;
	}

	// --------------------------------------------------------------------------------------------------------------
	// Permissões exibidas pela página
	// --------------------------------------------------------------------------------------------------------------

	@Override
	public Boolean getConsultarEnabled() {
		return isConsultaPermitida();
	}

	@Override
	public Boolean getExcluirEnabled() {
		return isExclusaoPermitida();
	}

	/**
	 * @return Se o usuário logado é gerente.
	 */
	public Boolean getUsuarioGerente() {
		return isUsuarioGerente();
	}

	@Override
	protected boolean isConsultarHabilitado() {
		return NullUtil.booleanNotNull(getConsultarEnabled());
	}

	@Override
	protected boolean isExcluirHabilitado() {
		return NullUtil.booleanNotNull(getExcluirEnabled());
	}
}
