/*
 * Supplies the inventory causes as JSF SelectItems for a selection list.
 */
package com.ats.estoque.view.helper;

import java.util.Collection;

import javax.faces.model.SelectItem;

public interface CausaInventarioSelectItemHelper {

    public Collection<SelectItem> getListaCausas();
}
