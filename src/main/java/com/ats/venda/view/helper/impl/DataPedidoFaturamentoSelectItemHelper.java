/*
 * Returns the same DataPedidoFaturamentoEntrega enum class as
 * DataPedidoFaturamentoEntregaSelectItemHelper, so both helpers feed one enum to the base class.
 */
package com.ats.venda.view.helper.impl;

import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;
import com.ats.venda.service.config.enumeration.DataPedidoFaturamentoEntrega;

public class DataPedidoFaturamentoSelectItemHelper extends EnumerationSelectItemHelper<DataPedidoFaturamentoEntrega> {

	@Override
	public Class<DataPedidoFaturamentoEntrega> getEnum() {
		return DataPedidoFaturamentoEntrega.class;
	}

}
