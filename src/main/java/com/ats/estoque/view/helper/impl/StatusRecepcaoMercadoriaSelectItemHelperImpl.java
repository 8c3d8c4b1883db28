/*
 * Provides the options for the reception status select. It takes the inherited enumeration items
 * and passes them through SelectItemUtil.normalizaOrdemDescricao before returning them.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.helper.impl.SimpleEnumerationSelectItemHelper;

import java.util.Collection;

import javax.faces.model.SelectItem;

public class StatusRecepcaoMercadoriaSelectItemHelperImpl extends SimpleEnumerationSelectItemHelper {	
	@Override
	public synchronized Collection<SelectItem> getItens() {
		return SelectItemUtil.normalizaOrdemDescricao(super.getItens());
	}
}
