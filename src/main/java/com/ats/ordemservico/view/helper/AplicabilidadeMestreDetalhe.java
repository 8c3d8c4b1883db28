/*
 * Exposes the model choices of a master-detail screen as a settable list of JSF SelectItem
 * entries.
 */
package com.ats.ordemservico.view.helper;

import java.util.ArrayList;

public interface AplicabilidadeMestreDetalhe {
	
	public abstract ArrayList<javax.faces.model.SelectItem> getModelos();
	public abstract void setModelos(ArrayList<javax.faces.model.SelectItem> modelos);
}
