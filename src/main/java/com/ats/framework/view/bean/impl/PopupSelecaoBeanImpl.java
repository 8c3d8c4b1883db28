/*
 * Popup in which the user searches records through the full-text index and picks one. Showing the
 * popup starts a fresh search; choosing a row keeps it as the selected record and hides the popup.
 */
package com.ats.framework.view.bean.impl;

import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.helper.PopupHelper;

/**
 * Popup de seleção de registros.
 *
 * @param <Pojo> Tipo dos registros.
 * @param <Filtro> Tipo do filtro.
 */
public class PopupSelecaoBeanImpl<Pojo, Filtro extends SearchFilter> extends GenericPesquisaLuceneManutencaoBean<Pojo, Filtro>
		implements PopupHelper {

	private static final long serialVersionUID = -5000357470302640856L;

	private boolean popUpVisivel;

	@Override
	public String exibir() {
		reiniciaConsulta();
		popUpVisivel = true;
		return null;
	}

	@Override
	public String ocultar() {
		popUpVisivel = false;
		return null;
	}

	@Override
	public boolean isPopUpVisivel() {
		return popUpVisivel;
	}

	/**
	 * Escolhe o registro e oculta o popup.
	 * 
	 * @param pojo Registro escolhido.
	 * @return null, para permanecer na tela.
	 */
	public String selecionar(Pojo pojo) {
		setPojoSelecionado(pojo);
		return ocultar();
	}
}
