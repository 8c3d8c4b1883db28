/*
 * Copies the inherited enumeration items into a new ArrayList and passes that list to
 * SelectItemUtil.normalizaOrdemDescricao, so the superclass's own collection is never passed on.
 * Calls are synchronized.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.helper.impl.SimpleEnumerationSelectItemHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public class TipoTefECFSelectItemHelperImpl extends SimpleEnumerationSelectItemHelper {

	@SuppressWarnings("unchecked")
	@Override
	public synchronized Collection<SelectItem> getItens() {

		List<SelectItem> itens = new ArrayList<SelectItem>(super.getItens());

		return SelectItemUtil.normalizaOrdemDescricao(itens);
	}

}
