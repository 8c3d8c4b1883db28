/*
 * Supplies the select-item option lists for the PIS and COFINS fields.
 */
package com.ats.basico.view.helper;

import java.util.Collection;

import javax.faces.model.SelectItem;

public interface DCTFPisCofinsSelectItemHelper {

    Collection<SelectItem> listaItensPis();

    Collection<SelectItem> listaItensCofins();

}
