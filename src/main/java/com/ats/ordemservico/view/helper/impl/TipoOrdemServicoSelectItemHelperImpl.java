/*
 * Serves TipoOrdemServicoSelectItemHelper with the inherited enumeration options passed through
 * SelectItemUtil.normalizaOrdemDescricao, and keeps the parent getter's synchronized modifier.
 */
package com.ats.ordemservico.view.helper.impl;

import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.helper.impl.SimpleEnumerationSelectItemHelper;
import com.ats.ordemservico.view.helper.TipoOrdemServicoSelectItemHelper;

import java.util.Collection;

import javax.faces.model.SelectItem;

public class TipoOrdemServicoSelectItemHelperImpl extends
		SimpleEnumerationSelectItemHelper implements TipoOrdemServicoSelectItemHelper {

	@Override
	public synchronized Collection<SelectItem> getItens() {
		return SelectItemUtil.normalizaOrdemDescricao(super.getItens());
	}
}
