/*
 * Search and list bean for InicioEstoque records, built on the generic Lucene search bean. Before
 * edit or delete, the facade validates the selected record. Edit also undoes that record's stock
 * movements before delegating to the base class. Search results have a proxied Filial swapped for
 * the real object before being returned.
 */
package com.ats.estoque.view.bean.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.facade.InicioEstoqueCadastroFacade;
import com.ats.estoque.model.pojo.InicioEstoque;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

import java.util.List;

public class InicioEstoquePesquisaBeanImpl<Pojo extends InicioEstoque> extends
		GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter> {

	private static final long serialVersionUID = -2249481492783139831L;

	@Override
	public String alterar() {
		try {
			validaAlteracaoExclusao();

			// Runs only after validation passes, so a record that may not be changed never has its
			// movements undone.
			getInicioEstoqueCadastroFacade().desfazMovimentos(
					(InicioEstoque) getPojoSelecionado());

			return super.alterar();
		} catch (Exception e) {
			getMsgService().exception(e);
			// On any failure the message is shown and null is returned, so the base alterar is
			// never reached.
			return null;
		}
	}

	@Override
	public List<Pojo> getDadosPesquisa() {
		List<Pojo> dadosPesquisa = super.getDadosPesquisa();

		inicializaPojo(dadosPesquisa);

		return dadosPesquisa;
	}

	@Override
	public String excluir() {
		try {
			validaAlteracaoExclusao();

			return super.excluir();
		} catch (Exception e) {
			getMsgService().exception(e);
			return null;
		}
	}

	private void inicializaPojo(List<Pojo> dadosPesquisa) {
		// NullUtil.collectionNotNull lets a null result list be looped over without a check here.
		for (Pojo pojo : NullUtil.collectionNotNull(dadosPesquisa)) {
			// Only proxied branches are replaced, and each is resolved as a Filial instance so the
			// view can use it directly.
			if (PersistentUtil.isProxy(pojo.getFilial())) {
				pojo.setFilial(PersistentUtil.deproxy(pojo
						.getFilial(), Filial.class));
			}
		}
	}

	private void validaAlteracaoExclusao() {
		getInicioEstoqueCadastroFacade().validaAlteracaoExclusao(
				(InicioEstoque) getPojoSelecionado());
	}

	@SuppressWarnings("unchecked")
	private InicioEstoqueCadastroFacade getInicioEstoqueCadastroFacade() {
		// Raw cast of the generic facade; it assumes the injected cadastro facade is an
		// InicioEstoqueCadastroFacade.
		return (InicioEstoqueCadastroFacade) getCadastroFacade();
	}

}
