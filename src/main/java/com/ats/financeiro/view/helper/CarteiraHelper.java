/*
 * Supplies portfolio select items as two lists, one for payables and one for receivables.
 */
package com.ats.financeiro.view.helper;

import java.util.Collection;

import javax.faces.model.SelectItem;

public interface CarteiraHelper {

    Collection<SelectItem> getCarteiraPagar();

    Collection<SelectItem> getCarteiraReceber();
}
