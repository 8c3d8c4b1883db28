/*
 * Declares the syncProtheus parameter group as getter and setter pairs. Each getter carries,
 * through ParameterProperty, the stored name, value type and default used when the parameter has
 * not been set.
 */
package com.ats.protheus.sync.config;

import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;

import java.io.Serializable;

import org.springframework.transaction.annotation.Transactional;

/**
 * Interface com a assinatura dos parâmetros pertinentes ao Sync Protheus.
 * 
 */
@ParameterInterface(nome = "syncProtheus")
public interface ParametroSyncProtheus extends Serializable {
  
  /**
   * Defaults to false, so sync stays inactive until the ativo parameter is set.
   */
  @ParameterProperty(nome = "ativo", tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, valorDefault = "false")
  @Transactional
  Boolean getAtivo();
  void setAtivo(Boolean ativo);
  
  /**
   * Integer parameter intervalo with a default of 1.
   */
  @ParameterProperty(nome = "intervalo", tipo = ParameterProperty.ParameterPropertyType.INTEGER, valorDefault = "1")
  @Transactional
  Integer getIntervalo();
  void setIntervalo(Integer intervalo);
  
  /**
   * By default the service of this machine (its stand-in, README).
   */
  @ParameterProperty(nome = "enderecoWsdl", tipo = ParameterProperty.ParameterPropertyType.STRING, valorDefault = "http://localhost:7171/ATS2TOTVS.apw?WSDL")
  @Transactional
  String getEnderecoWsdl();
  void setEnderecoWsdl(String enderecoWsdl);
  
}
