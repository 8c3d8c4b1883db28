/*
 * Select-list helper for the `TipoPedido` enum; the generic base class builds the items from that
 * enum.
 */
package com.ats.venda.view.helper.impl;

import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPedido;

public class TipoPedidoSelectItemHelper extends EnumerationSelectItemHelper<TipoPedido>{

	private static final long serialVersionUID = -8358493810689035588L;

	/**
	 * Returns the enum class that the base helper reads its items from.
	 */
	@Override
	public Class<TipoPedido> getEnum() {
		return TipoPedido.class;
	}
	
}
