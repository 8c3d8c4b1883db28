/*
 * Supplies the period types for stock adjustment. It sorts the inherited enumeration items with
 * SelectItemUtil.ordenaOrdemAlfabeticaDescricao.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.helper.impl.SimpleEnumerationSelectItemHelper;

import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public class TipoPeriodoAcertoEstoqueSelectItemHelperImpl extends SimpleEnumerationSelectItemHelper {

	private static final long serialVersionUID = -6700302685543806235L;

	@Override
	public synchronized Collection<SelectItem> getItens() {
		// Relies on the inherited getItens returning a List; any other Collection makes this cast
		// throw ClassCastException.
		return SelectItemUtil.ordenaOrdemAlfabeticaDescricao((List<SelectItem>) super.getItens());
	}
}
