/*
 * Popup contract for branch stock items: display processing, saving, and Boolean flags for whether
 * the popup and each item's data are enabled.
 */
package com.ats.venda.view.helper;

import com.ats.estoque.model.pojo.auxiliar.ItemEstoqueFilialAux;
import com.ats.framework.view.helper.PopupHelper;

public interface PopupItemEstoqueFilialHelper extends PopupHelper {

    public void salvar();

    public Boolean getPopupEnabled();

    public void processaParaExibicao();

    public Boolean getDadosItemEnabled(ItemEstoqueFilialAux item);
}
