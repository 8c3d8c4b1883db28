/*
 * Supplies select items for the status enumeration of blind lot checking, passing the inherited
 * items through SelectItemUtil.normalizaOrdemDescricao.
 */
package com.ats.documentofiscal.view.helper.impl;

import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.helper.impl.SimpleEnumerationSelectItemHelper;

import java.util.Collection;

import javax.faces.model.SelectItem;

public class StatusConferenciaCegaLoteNotaSelectItemHelperImpl extends SimpleEnumerationSelectItemHelper {

	@Override
	@SuppressWarnings("unchecked")
	public synchronized Collection<SelectItem> getItens() {
		return SelectItemUtil.normalizaOrdemDescricao(super.getItens());
	}
}
