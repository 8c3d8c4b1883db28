/*
 * Grid popup contract over inventory group items, whose master is set as a GrupoInventario.
 */
package com.ats.estoque.view.helper;

import com.ats.estoque.model.pojo.GrupoInventario;
import com.ats.estoque.model.pojo.ItemGrupoInventario;

public interface ItemGrupoInventarioHelper extends PopupGradeHelper<ItemGrupoInventario> {
  
  public void setMestre(GrupoInventario mestre);
  
}
