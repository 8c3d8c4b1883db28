/*
 * Serial popup whose master, set through setMestre, is a GrupoInventario.
 */
package com.ats.estoque.view.helper;

import com.ats.estoque.model.pojo.GrupoInventario;

public interface SerieGrupoInventarioHelper extends PopupSerieHelper {

	public void setMestre(GrupoInventario pojo);

}
