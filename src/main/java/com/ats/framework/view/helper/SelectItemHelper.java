/*
 * Source of the items of a combo (h:selectOneMenu and the like). Helpers are kept by the beans
 * between requests, so they are serializable.
 */
package com.ats.framework.view.helper;

import java.io.Serializable;
import java.util.Collection;

import javax.faces.model.SelectItem;

/**
 * Helper que fornece os itens de um combo.
 */
public interface SelectItemHelper extends Serializable {

	/**
	 * @return Itens do combo.
	 */
	Collection<SelectItem> getItens();
}
