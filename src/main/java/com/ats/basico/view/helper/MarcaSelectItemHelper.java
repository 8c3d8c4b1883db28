/*
 * Supplies Marca options as JSF SelectItem collections, either all of them or only the active
 * ones.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.itemestoque.Marca;

import java.util.Collection;

import javax.faces.model.SelectItem;

public interface MarcaSelectItemHelper<Pojo extends Marca>  {

	Collection<SelectItem> getItens();

	Collection<SelectItem> getItensAtivos();

}
