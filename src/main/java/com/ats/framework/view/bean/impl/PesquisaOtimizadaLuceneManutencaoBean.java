/*
 * Full-text search screen whose rows are light records rather than the full entity: when a row is
 * selected, the full record is loaded once through the cadastro facade, by the row's id, before it
 * is opened or deleted.
 */
package com.ats.framework.view.bean.impl;

import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.SearchFilter;

/**
 * Pesquisa pelo índice textual que lista dados resumidos dos registros.
 *
 * @param <Dado> Tipo dos dados resumidos de cada registro.
 * @param <Pojo> Tipo dos registros.
 * @param <Filtro> Tipo do filtro.
 */
@SuppressWarnings("unchecked")
public class PesquisaOtimizadaLuceneManutencaoBean<Dado, Pojo, Filtro extends SearchFilter> extends GenericPesquisaLuceneManutencaoBean<Pojo, Filtro> {

	private static final long serialVersionUID = 3962178510711383597L;

	/**
	 * Indica que o registro selecionado já foi carregado por completo.
	 */
	private boolean selecionadoCarregado;

	@Override
	public void setPojoSelecionado(Pojo pojoSelecionado) {
		super.setPojoSelecionado(pojoSelecionado);
		selecionadoCarregado = false;
	}

	@Override
	public Pojo getPojoSelecionado() {
		Pojo selecionado = super.getPojoSelecionado();
		if (!selecionadoCarregado && selecionado instanceof Persistent && ((Persistent) selecionado).getId() != null) {
			Pojo completo = (Pojo) getCadastroFacade().busca((Persistent) selecionado);
			if (completo != null) {
				super.setPojoSelecionado(completo);
				selecionado = completo;
			}
			selecionadoCarregado = true;
		}
		return selecionado;
	}
}
