/*
 * Converts BancosChequeRecebido objects for the view by passing the strings
 * "bancosChequeRecebidoBO" and "id" to the shared PersistentConverter base.
 */
package com.ats.banco.view.converter;

import com.ats.banco.model.pojo.BancosChequeRecebido;
import com.ats.framework.view.converter.PersistentConverter;

public class BancoChequeRecebidoConverter<Pojo extends BancosChequeRecebido> extends PersistentConverter<Pojo> {

    public BancoChequeRecebidoConverter() {
        super("bancosChequeRecebidoBO", "id");
    }
}
