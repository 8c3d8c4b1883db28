/*
 * Returns the items built by SimpleEnumerationSelectItemHelper after passing them through
 * SelectItemUtil.normalizaOrdemDescricao.
 */
package com.ats.entregavisao.view.helper.impl;

import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.helper.impl.SimpleEnumerationSelectItemHelper;

import java.util.Collection;

import javax.faces.model.SelectItem;

public class EntregaRealizadaSelectItemHelperImpl extends SimpleEnumerationSelectItemHelper {

	@Override
	public synchronized Collection<SelectItem> getItens() {
		return SelectItemUtil.normalizaOrdemDescricao(super.getItens());
	}
}
