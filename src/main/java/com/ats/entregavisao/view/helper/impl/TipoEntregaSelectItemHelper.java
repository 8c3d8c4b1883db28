/*
 * Enumeration select-item helper whose only change is making getItens synchronized, so calls on
 * one instance run one at a time.
 */
package com.ats.entregavisao.view.helper.impl;

import com.ats.framework.view.helper.impl.SimpleEnumerationSelectItemHelper;

import java.util.Collection;

import javax.faces.model.SelectItem;

public class TipoEntregaSelectItemHelper extends SimpleEnumerationSelectItemHelper {

	@Override
	public synchronized Collection<SelectItem> getItens() {
		return super.getItens();
	}
}
