/*
 * Supplies accounting-account select items as a full list plus separate lists for debit and for
 * credit.
 */
package com.ats.financeiro.view.helper;

import java.util.Collection;

import javax.faces.model.SelectItem;

public interface ContaContabilSelectItemHelper {

    Collection<SelectItem> contasContabeis();

    Collection<SelectItem> contasContabeisDebito();

    Collection<SelectItem> contasContabeisCredito();
}
