/*
 * Returns the inherited enumeration items after passing them through
 * SelectItemUtil.normalizaOrdemDescricao. getItens is synchronized, so concurrent callers run it
 * one at a time.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.helper.impl.SimpleEnumerationSelectItemHelper;

import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

public class TipoPedidoConsultaVencSelectItemHelper extends SimpleEnumerationSelectItemHelper {

	@SuppressWarnings("unchecked")
	@Override
	public synchronized Collection<SelectItem> getItens() {
		return SelectItemUtil.normalizaOrdemDescricao(new ArrayList<SelectItem>(super.getItens()));
	}

}
