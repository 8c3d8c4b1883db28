/*
 * Supplies the active models as JSF SelectItem entries, typed by a Modelo subtype.
 */
package com.ats.ordemservico.view.helper;

import com.ats.ordemservico.model.pojo.Modelo;

import java.util.Collection;

public abstract interface ModeloSelectItemHelper<Pojo extends Modelo> {
	
	public abstract Collection<javax.faces.model.SelectItem> getModelosAtivos();
}
