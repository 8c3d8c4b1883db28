/*
 * Returns the inherited enumeration options after SelectItemUtil.normalizaOrdemDescricao, and
 * keeps the parent getter's synchronized modifier.
 */
package com.ats.ordemservico.view.helper.impl;

import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.helper.impl.SimpleEnumerationSelectItemHelper;

import java.util.Collection;

import javax.faces.model.SelectItem;

public class TipoIntervencaoSelectItemHelperImpl extends SimpleEnumerationSelectItemHelper {

	@Override
	public synchronized Collection<SelectItem> getItens() {
		return SelectItemUtil.normalizaOrdemDescricao(super.getItens());
	}	
}
