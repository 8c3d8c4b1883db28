/*
 * Binds the generic enum select-item helper to OrdenacaoListaPreco by returning that class from
 * getEnum, with no other behavior.
 */
package com.ats.venda.view.helper.impl;

import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;
import com.ats.venda.model.pojo.filtro.enumeration.OrdenacaoListaPreco;

@SuppressWarnings("serial")
public class OrdenacaoListaPrecoSelectItemHelper extends EnumerationSelectItemHelper<OrdenacaoListaPreco> {

	public Class<OrdenacaoListaPreco> getEnum() {
		return OrdenacaoListaPreco.class;
	}

}
