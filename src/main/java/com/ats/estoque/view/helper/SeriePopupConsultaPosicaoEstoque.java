/*
 * Declares a popup for the stock position query. It returns a product's serials as a String,
 * filtered by a ConsultaPosicaoEstoqueFilter, and tells whether a given Produto uses serials.
 */
package com.ats.estoque.view.helper;

import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaPosicaoEstoqueFilter;
import com.ats.framework.view.helper.PopupHelper;

public interface SeriePopupConsultaPosicaoEstoque extends PopupHelper {

	/**
	 * Se houver séries, considerando aplicados os filtros de localização e
	 * movimento, retorna a lista de séries.
	 */
	public abstract String listaSeriesProduto(Long idProduto, ConsultaPosicaoEstoqueFilter filtro);


	/**
	 * Verifica se o produto controla estoque por número de série
	 */
	public abstract boolean usaSerial(Produto produto);

}
