/*
 * Returns the inherited enumeration options after SelectItemUtil.normalizaOrdemDescricao. The
 * override stays synchronized like the parent getter and carries its own serialVersionUID.
 */
package com.ats.ordemservico.view.helper.impl;

import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.helper.impl.SimpleEnumerationSelectItemHelper;

import java.util.Collection;

import javax.faces.model.SelectItem;

public class StatusOrdemServicoSelectItemHelperImpl extends
		SimpleEnumerationSelectItemHelper {

	private static final long serialVersionUID = -3099043802711145167L;
	
	@Override
	public synchronized Collection<SelectItem> getItens() {
		return SelectItemUtil.normalizaOrdemDescricao(super.getItens());
	}
}
