/*
 * Popup contract that shows blind-check divergences, fed with the divergence list and the name of
 * the calling view.
 */
package com.ats.estoque.view.helper;

import com.ats.estoque.model.pojo.auxiliar.DivergenciaConferenciaCega;
import com.ats.framework.view.helper.PopupHelper;

import java.util.List;

public interface DivergenciaConferenciaCegaPopUpHelper extends PopupHelper {
  
  public void inicializa();
  
  public void setNomeView(String nomeView);
  
  public void setDados(List<DivergenciaConferenciaCega> dados);
  
}
