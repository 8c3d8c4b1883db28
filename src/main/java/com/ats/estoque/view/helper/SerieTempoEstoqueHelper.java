/*
 * Serial popup whose master, set through setMestre, is a TempoEstoqueSerialFilter.
 */
package com.ats.estoque.view.helper;

import com.ats.estoque.model.pojo.filtro.TempoEstoqueSerialFilter;

public interface SerieTempoEstoqueHelper extends PopupSerieHelper {

	public void setMestre(TempoEstoqueSerialFilter pojo);

}
