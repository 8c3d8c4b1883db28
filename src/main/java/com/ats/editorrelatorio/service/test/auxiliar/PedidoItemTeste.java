/*
 * Test bean for an order line that holds an item and its total, annotated as report type
 * itemPedido.
 */
package com.ats.editorrelatorio.service.test.auxiliar;

import com.ats.editorrelatorio.pojo.annotation.CampoRelatorio;
import com.ats.editorrelatorio.pojo.annotation.TipoCampoRelatorio;

@TipoCampoRelatorio(nome = "itemPedido", descricao = "Item do Pedido")
public class PedidoItemTeste {

    private ItemTeste item;

    private Double totalItem;

    /**
     * @return the item
     */
    public ItemTeste getItem() {
        return item;
    }

    /**
     * @param item
     *            the item to set
     */
    public void setItem(ItemTeste item) {
        this.item = item;
    }

    /**
     * @return the total do item
     */
    @CampoRelatorio(descricao = "Total do item")
    public Double getTotalItem() {
        // Of the two getters only this one carries @CampoRelatorio, so the total is the only
        // property here marked as a report field.
        return totalItem;
    }

    /**
     * @param totalItem
     *            the totalItem to set
     */
    public void setTotalItem(Double totalItem) {
        this.totalItem = totalItem;
    }
}
