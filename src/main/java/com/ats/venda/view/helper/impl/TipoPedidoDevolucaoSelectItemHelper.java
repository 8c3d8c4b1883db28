/*
 * Select-list helper that lists the constants of `TipoPedidoDevolucao` through the generic
 * enumeration helper.
 */
package com.ats.venda.view.helper.impl;

import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPedidoDevolucao;

public class TipoPedidoDevolucaoSelectItemHelper extends EnumerationSelectItemHelper<TipoPedidoDevolucao>{
	
	private static final long serialVersionUID = 1952421212937455906L;

	/**
	 * Tells the base helper which enum type to list.
	 */
	@Override
	public Class<TipoPedidoDevolucao> getEnum() {
		return TipoPedidoDevolucao.class;
	}
	
}
