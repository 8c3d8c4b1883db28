/*
 * Supplies contract-status options as JSF SelectItem objects for a select component.
 */
package com.ats.venda.view.helper.telefonia;

import java.util.Collection;

import javax.faces.model.SelectItem;

public interface StatusContratoSelectItemHelper {
	public Collection<SelectItem> getItens();
}
