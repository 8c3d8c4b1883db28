/*
 * Lucene-backed search list for DefeitoModeloMarca that refuses to delete the selected row while
 * the facade, cast to DefeitoECausaPesquisaFacade, reports causaUtilizada for it. In that case an
 * error is shown and nothing is deleted. filtrar first stores the current search string through
 * the cadastro facade, keyed by view name and user id, and then runs the inherited filter.
 */
package com.ats.ordemservico.view.bean.impl;

import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;
import com.ats.ordemservico.facade.DefeitoECausaPesquisaFacade;
import com.ats.ordemservico.model.pojo.DefeitoModeloMarca;

public class DefeitoECausaPesquisaBeanImpl<Pojo extends DefeitoModeloMarca>
		extends GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter> {

	@Override
	public String excluir() {
		if (foiUtilizado(getPojoSelecionado())) {
			getMsgService()
					.error("O defeito está sendo utilizado, portanto não será permitido a sua " + "exclusão.\n"
							+ "Sugestão: Desative o mesmo.");
			return null;
		} else {
			return super.excluir();
		}
	}

	private boolean foiUtilizado(Pojo pojo) {
		return getDefeitoECausaPesquisaFacade().causaUtilizada(pojo);
	}

	/**
	 * The facade must implement DefeitoECausaPesquisaFacade, or every delete attempt throws
	 * ClassCastException here.
	 */
	private DefeitoECausaPesquisaFacade<DefeitoModeloMarca> getDefeitoECausaPesquisaFacade() {
		return (DefeitoECausaPesquisaFacade<DefeitoModeloMarca>) getFacade();
	}

	@Override
	public String filtrar() {
		getCadastroFacade().preservarFiltro(getNomeView(), getFiltro().getStringPesquisa(),
				getAcessoService().getIdUsuario());
		return super.filtrar();
	}
}
