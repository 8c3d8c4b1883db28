/*
 * Popup contract whose exibirHistorico takes an order and a filterable search bean and returns a
 * String.
 */
package com.ats.venda.view.helper;

import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.helper.PopupHelper;
import com.ats.venda.model.pojo.Pedido;

public interface MotivoLiberacaoPopupHelper extends PopupHelper{
    String exibirHistorico(Pedido pedido, PesquisaFiltravelBean filterBean);
}
