/*
 * Database search screen whose selected record can also be changed from the list: besides the
 * search facade it holds the record's cadastro facade, through which the selected row is reloaded
 * before it is opened for alteration.
 */
package com.ats.framework.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.Persistent;

/**
 * Pesquisa sem Lucene cujos registros podem ser alterados.
 *
 * @param <Pojo> Tipo das linhas.
 * @param <Filtro> Tipo do filtro.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class GenericPesquisaSemLuceneAlteravelManutencaoBean<Pojo, Filtro> extends GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro> {

	private static final long serialVersionUID = 8126431906650716423L;

	private CadastroFacade cadastroFacade;

	/**
	 * Recarrega o registro selecionado antes de abri-lo para alteração, para que a tela de
	 * manutenção parta dos valores gravados.
	 */
	@Override
	protected void validaPermissaoAlteracao() {
		super.validaPermissaoAlteracao();
		Object selecionado = getPojoSelecionado();
		if (selecionado instanceof Persistent && ((Persistent) selecionado).getId() != null) {
			Object recarregado = getCadastroFacade().busca((Persistent) selecionado);
			if (recarregado != null) {
				setPojoSelecionado((Pojo) recarregado);
			}
		}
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
}
