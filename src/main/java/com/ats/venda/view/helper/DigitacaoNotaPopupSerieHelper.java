/*
 * Extends PopupSerieHelper with a getter and setter for the PedidoItem-subtype row the popup works
 * on.
 */
package com.ats.venda.view.helper;

import com.ats.estoque.view.helper.PopupSerieHelper;
import com.ats.venda.model.pojo.PedidoItem;

public interface DigitacaoNotaPopupSerieHelper<PojoTabela extends PedidoItem> extends PopupSerieHelper {

    PojoTabela getPojoTabela();

    void setPojoTabela(PojoTabela pojo);
}
