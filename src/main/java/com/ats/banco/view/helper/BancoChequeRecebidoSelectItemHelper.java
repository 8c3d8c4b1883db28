/*
 * Contract for a helper that supplies its entries as a collection of select items.
 */
package com.ats.banco.view.helper;

import java.util.Collection;

import javax.faces.model.SelectItem;

public interface BancoChequeRecebidoSelectItemHelper {

    public Collection<SelectItem> getItens();
}
