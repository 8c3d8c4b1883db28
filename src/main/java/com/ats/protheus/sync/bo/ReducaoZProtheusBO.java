/*
 * Declares business lookups that tie a new Z reduction to its predecessor: the previous ReducaoZ
 * record and the initial and final COO strings.
 */
package com.ats.protheus.sync.bo;

import com.ats.ecf.model.pojo.atocotepe.ReducaoZ;
import com.ats.framework.model.bo.BO;

/**
 * Interface que contém a assinatura base dos métodos específicos de cálculos de redução Z no Protheus.
 * 
 */
public interface ReducaoZProtheusBO<Pojo extends ReducaoZ> extends BO<Pojo> {

  /**
   * Returns the base ReducaoZ type rather than Pojo.
   */
  ReducaoZ buscaReducaoZAnterior(Pojo reducaoZNova);
  
  String buscaCooInicial(Pojo reducaoZNova);

  String buscaCooFinal(Pojo reducaoZNova);
  
}
