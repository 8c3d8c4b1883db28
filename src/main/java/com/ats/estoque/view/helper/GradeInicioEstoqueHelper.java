/*
 * Grid popup contract over stock-opening group items, whose master is set as a GrupoInicioEstoque.
 */
package com.ats.estoque.view.helper;

import com.ats.estoque.model.pojo.auxiliar.GrupoInicioEstoque;
import com.ats.estoque.model.pojo.auxiliar.ItemGrupoInicioEstoque;

public interface GradeInicioEstoqueHelper extends PopupGradeHelper<ItemGrupoInicioEstoque> {
  
  public void setMestre(GrupoInicioEstoque mestre);
  
}
