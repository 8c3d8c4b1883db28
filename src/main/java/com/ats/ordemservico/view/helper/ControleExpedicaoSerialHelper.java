/*
 * Extends the serial-number popup contract from the stock module so that an ItemControleExpedicao
 * can be set as the parent of the serials.
 */
package com.ats.ordemservico.view.helper;

import com.ats.estoque.view.helper.PopupSerieHelper;
import com.ats.ordemservico.model.pojo.ItemControleExpedicao;

public interface ControleExpedicaoSerialHelper extends PopupSerieHelper {

	/**
	 * Recebe o item de movimentacao pai para associar o serial. 
	 * @param mestre
	 */
	public abstract void setMestre(ItemControleExpedicao mestre);
}
