/*
 * Contract for supplying the banks of received cheques as select items.
 */
package com.ats.banco.view.helper;

import java.util.Collection;

import javax.faces.model.SelectItem;

public interface BancoChequeRecebidoHelper {

    public Collection<SelectItem> getBancosChequeRecebido();
}
