/*
 * Binds the generic EnumerationSelectItemHelper to the DataPedidoFaturamentoEntrega enum by
 * returning that enum's class from getEnum, its only member.
 */
package com.ats.venda.view.helper.impl;

import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;
import com.ats.venda.service.config.enumeration.DataPedidoFaturamentoEntrega;

public class DataPedidoFaturamentoEntregaSelectItemHelper extends EnumerationSelectItemHelper<DataPedidoFaturamentoEntrega> {

	@Override
	public Class<DataPedidoFaturamentoEntrega> getEnum() {
		return DataPedidoFaturamentoEntrega.class;
	}

}
