/*
 * Narrows ObjectPopulator to Pedido subtypes and adds no methods of its own.
 */
package com.ats.venda.view.helper;

import com.ats.framework.service.lookup.ObjectPopulator;
import com.ats.venda.model.pojo.Pedido;

public interface PedidoCabecalhoPopulator<Pojo extends Pedido> extends ObjectPopulator<Pojo> {
    
}
