/*
 * Provides the options for the request status select. It returns the inherited enumeration items
 * after SelectItemUtil.normalizaOrdemDescricao has processed them.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.helper.impl.SimpleEnumerationSelectItemHelper;

import java.util.Collection;

import javax.faces.model.SelectItem;

public class StatusSolicitacaoMercadoriaSelectItemHelperImpl extends SimpleEnumerationSelectItemHelper {
	
	@Override
	public synchronized Collection<SelectItem> getItens() {
		return SelectItemUtil.normalizaOrdemDescricao(super.getItens());
	}
}
