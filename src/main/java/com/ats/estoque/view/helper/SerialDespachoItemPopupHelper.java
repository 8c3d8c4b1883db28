/*
 * Serial popup whose master, set through setMestre, is a SolicitacaoRemessaItem.
 */
package com.ats.estoque.view.helper;

import com.ats.estoque.model.pojo.SolicitacaoRemessaItem;

public interface SerialDespachoItemPopupHelper extends PopupSerieHelper {

	public void setMestre(SolicitacaoRemessaItem item);

}
