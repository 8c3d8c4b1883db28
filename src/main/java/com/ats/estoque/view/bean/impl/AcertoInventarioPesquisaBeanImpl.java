/*
 * Search-list bean for inventory adjustments that edits the selected row. alterar validates the
 * row, sets its inventory status through the facade with false and then delegates; on any
 * exception it calls the facade again with true before reporting. excluir only adds error
 * reporting to the superclass delete.
 */
package com.ats.estoque.view.bean.impl;

import com.ats.estoque.model.facade.AcertoInventarioPesquisaFacade;
import com.ats.estoque.model.pojo.AcertoInventario;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

public class AcertoInventarioPesquisaBeanImpl<Pojo extends AcertoInventario> extends GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter> {

	@Override
	public String alterar() {
		try {

			executaValidacoes("alterar");

			alteraStatusInventarios();

			return super.alterar();
		} catch (final Exception e) {

			refazStatusInventarios();

			getMsgService().exception(e);
		}

		return null;
	}

	@Override
	public String excluir() {
		try {

			return super.excluir();

		} catch (final Exception e) {
			getMsgService().exception(e);
		}

		return null;
	}

	/**
	 * Unchecked cast, so the injected facade must be an AcertoInventarioPesquisaFacade.
	 */
	public AcertoInventarioPesquisaFacade<AcertoInventario> getAcertoInventarioPesquisaFacade() {
		return (AcertoInventarioPesquisaFacade<AcertoInventario>) getFacade();
	}

	/**
	 * These helpers act on getPojoSelecionado rather than getPojo.
	 */
	private void executaValidacoes(final String alterOuExcluir) {
		getAcertoInventarioPesquisaFacade().executaValidacoes(getPojoSelecionado(), alterOuExcluir, null);
	}

	private void alteraStatusInventarios() {
		getAcertoInventarioPesquisaFacade().alteraStatusInventario(getPojoSelecionado(), false);
	}

	private void refazStatusInventarios() {
		getAcertoInventarioPesquisaFacade().alteraStatusInventario(getPojoSelecionado(), true);
	}

}
