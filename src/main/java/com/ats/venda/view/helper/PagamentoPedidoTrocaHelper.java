/*
 * Popup contract that receives a PagamentoPedidoTrocaWrapperBean through injetaHelper. It looks up
 * Double sale prices either by grade and table string or from an Item.
 */
package com.ats.venda.view.helper;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.view.helper.PopupHelper;
import com.ats.venda.view.bean.impl.PagamentoPedidoTrocaWrapperBean;

public interface PagamentoPedidoTrocaHelper extends PopupHelper {

    public void injetaHelper(PagamentoPedidoTrocaWrapperBean helper);

    public Double buscaPrecoItemVenda(Integer grade, String iteVndTabela);

    public Double buscaPrecoVendaProduto(Item pojoGenerico);
}
