/*
 * Serializable source of the JSF SelectItem options for the sort order of the inventory report.
 */
package com.ats.estoque.view.helper;

import java.io.Serializable;
import java.util.Collection;

import javax.faces.model.SelectItem;

public interface TipoOrdInventarioSelectItemHelper extends Serializable {

	public abstract Collection<SelectItem> getTipoOrdenacaoRel();

}
