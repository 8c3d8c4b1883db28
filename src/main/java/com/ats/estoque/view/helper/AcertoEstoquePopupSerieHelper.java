/*
 * Serial-number popup contract that also takes the stock adjustment it belongs to as its master.
 */
package com.ats.estoque.view.helper;

import com.ats.estoque.model.pojo.AcertoEstoque;

public interface AcertoEstoquePopupSerieHelper extends PopupSerieHelper {

    public void setMestre(AcertoEstoque mestre);
}
