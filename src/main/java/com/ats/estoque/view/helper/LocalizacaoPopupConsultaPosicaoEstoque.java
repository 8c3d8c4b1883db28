/*
 * Declares a popup for the stock position query that lists a product's locations by product id and
 * shows the details of one location by its id.
 */
package com.ats.estoque.view.helper;

import com.ats.framework.view.helper.PopupHelper;

public interface LocalizacaoPopupConsultaPosicaoEstoque extends PopupHelper {

	/**
	 * Dado um produto retorna todas as localizações se houverem
	 */
	public abstract String listaLocalizacoes(Long produto);
	
	public abstract Boolean exibeDetalhesLocalizacao(Long idLocalizacao);

}
