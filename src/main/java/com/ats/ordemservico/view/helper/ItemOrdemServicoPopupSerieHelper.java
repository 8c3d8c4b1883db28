/*
 * Serial-number popup contract whose serials are attached to a sales PedidoItem set through
 * setMestre.
 */
package com.ats.ordemservico.view.helper;

import com.ats.estoque.view.helper.PopupSerieHelper;
import com.ats.venda.model.pojo.PedidoItem;

public interface ItemOrdemServicoPopupSerieHelper extends PopupSerieHelper {

	/**
	 * Recebe o item de movimentacao pai para associar o serial.
	 * 
	 * @param mestre
	 */
	public abstract void setMestre(PedidoItem mestre);

}
