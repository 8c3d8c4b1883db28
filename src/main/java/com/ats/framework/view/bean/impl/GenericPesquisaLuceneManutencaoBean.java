/*
 * Search screen whose rows come from the full-text index: the search facade lists the records
 * that match the text typed by the user. A selected row is opened in the maintenance dialog, or
 * deleted straight from the list through the cadastro facade, after which the search runs again.
 */
package com.ats.framework.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.facade.PesquisaLuceneFacade;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.view.bean.PesquisaLuceneManutencaoBean;

/**
 * Pesquisa com manutenção feita pelo índice textual.
 *
 * @param <Pojo> Tipo dos registros.
 * @param <Filtro> Tipo do filtro.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class GenericPesquisaLuceneManutencaoBean<Pojo, Filtro extends SearchFilter> extends AbstractPesquisaManutencaoBean<Pojo, Filtro>
		implements PesquisaLuceneManutencaoBean<Pojo, Filtro> {

	private static final long serialVersionUID = -884590870307513426L;

	private PesquisaLuceneFacade facade;

	private CadastroFacade cadastroFacade;

	@Override
	protected Paginator<Pojo> listaDados() {
		return getFacade().listaDados(getFiltro());
	}

	/**
	 * Exclui o registro selecionado e pesquisa de novo.
	 */
	@Override
	public String excluir() {
		try {
			if (!NullUtil.booleanNotNull(getExcluirEnabled())) {
				alertaComandoDesabilitado(ACAO_EXCLUIR);
				return null;
			}
			if (getPojoSelecionado() == null) {
				getMsgService().warn("Selecione um registro.");
				return null;
			}
			getCadastroFacade().exclui(getPojoSelecionado());
			setPojoSelecionado(null);
			filtrar();
		} catch (Exception exception) {
			trataExcecao(exception);
		}
		return null;
	}

	public PesquisaLuceneFacade getFacade() {
		if (facade == null) {
			throw new ConfigurationException("Fachada de pesquisa não informada.");
		}
		return facade;
	}

	public void setFacade(PesquisaLuceneFacade facade) {
		this.facade = facade;
	}

	public CadastroFacade getCadastroFacade() {
		if (cadastroFacade == null) {
			throw new ConfigurationException("Fachada de cadastro não informada.");
		}
		return cadastroFacade;
	}

	public void setCadastroFacade(CadastroFacade cadastroFacade) {
		this.cadastroFacade = cadastroFacade;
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
