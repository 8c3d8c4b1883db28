/*
 * Lets the view convert OperacaoTelefonia entities by configuring PersistentConverter with the
 * names operacaoTelefoniaBO and codigo.
 */
package com.ats.telefoniavisao.view.converter;

import com.ats.framework.view.converter.PersistentConverter;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;

public class OperacaoTelefoniaConverter<Pojo extends OperacaoTelefonia> extends PersistentConverter<Pojo> {

    public OperacaoTelefoniaConverter() {
        super("operacaoTelefoniaBO", "codigo");
    }

}
