/*
 * Supplies the active categories as JSF SelectItem entries, typed by a Categoria subtype.
 */
package com.ats.ordemservico.view.helper;

import com.ats.ordemservico.model.pojo.Categoria;

import java.util.Collection;

public abstract interface CategoriaSelectItemHelper<Pojo extends Categoria> {

	public abstract Collection<javax.faces.model.SelectItem> getCategoriasAtivas();
}
