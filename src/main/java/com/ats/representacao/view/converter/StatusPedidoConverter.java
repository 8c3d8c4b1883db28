/*
 * Sets up a converter for StatusPedido subtypes by giving PersistentConverter the name
 * "statusPedidoBO" and the property "id".
 */
package com.ats.representacao.view.converter;

import com.ats.framework.view.converter.PersistentConverter;
import com.ats.representacao.model.pojo.StatusPedido;

public class StatusPedidoConverter<Pojo extends StatusPedido> extends PersistentConverter<Pojo> {

    public StatusPedidoConverter() {
        super("statusPedidoBO", "id");
    }
}
