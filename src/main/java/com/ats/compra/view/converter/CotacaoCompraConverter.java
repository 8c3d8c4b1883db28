/*
 * Hands PersistentConverter the bean name "cotacaoCompraBO" and the property "codigo" so that it
 * can convert CotacaoCompra objects, or their subtypes, for the view.
 */
package com.ats.compra.view.converter;

import com.ats.compra.model.pojo.CotacaoCompra;
import com.ats.framework.view.converter.PersistentConverter;

public class CotacaoCompraConverter<Pojo extends CotacaoCompra> extends PersistentConverter<Pojo> {

    public CotacaoCompraConverter() {
        super("cotacaoCompraBO", "codigo");
    }

}
