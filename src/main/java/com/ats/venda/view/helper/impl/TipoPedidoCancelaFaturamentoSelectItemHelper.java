/*
 * Supplies the same select items as `SimpleEnumerationSelectItemHelper`, but passes them through
 * `SelectItemUtil.normalizaOrdemDescricao` before returning them.
 */
package com.ats.venda.view.helper.impl;

import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.helper.impl.SimpleEnumerationSelectItemHelper;

import java.util.Collection;

import javax.faces.model.SelectItem;

public class TipoPedidoCancelaFaturamentoSelectItemHelper extends SimpleEnumerationSelectItemHelper{
	/**
	 * The method is synchronized, so concurrent callers take turns on the same helper instance.
	 */
	@Override
	public synchronized Collection<SelectItem> getItens() {
		return SelectItemUtil.normalizaOrdemDescricao(super.getItens());
	}
}
