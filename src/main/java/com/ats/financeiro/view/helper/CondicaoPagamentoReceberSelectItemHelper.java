/*
 * Supplies the select items for choosing a receivable payment condition.
 */
package com.ats.financeiro.view.helper;

import java.util.Collection;

import javax.faces.model.SelectItem;

public interface CondicaoPagamentoReceberSelectItemHelper {

    Collection<SelectItem> getItens();
}
