/*
 * Serial popup whose master, set through setMestre, is a GrupoInicioEstoque.
 */
package com.ats.estoque.view.helper;

import com.ats.estoque.model.pojo.auxiliar.GrupoInicioEstoque;

public interface SerieInicioEstoqueHelper extends PopupSerieHelper {

	public void setMestre(GrupoInicioEstoque pojo);

}
