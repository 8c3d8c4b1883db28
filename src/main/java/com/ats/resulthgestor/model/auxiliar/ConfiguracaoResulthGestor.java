/*
 * Holds two configuration flags read from Resulth Gestor JSON, liberaRemoto and estoqueMinimo.
 * Because of the Jackson ignoreUnknown annotation, extra JSON fields are skipped instead of
 * failing deserialization. A flag missing from the JSON stays null, since both are Boolean
 * wrappers.
 */
package com.ats.resulthgestor.model.auxiliar;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Classe auxiliar para a configuração do ResulthGestor.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConfiguracaoResulthGestor {
  //Liberação para baixar remotamente
  private Boolean liberaRemoto;
  //Liberação para o aplicativo analisar se deve ser olhado o estoque minimo.
  private Boolean estoqueMinimo;

  public Boolean getLiberaRemoto() {
    return liberaRemoto;
  }

  public Boolean getEstoqueMinimo() {
    return estoqueMinimo;
  }

  public void setLiberaRemoto(Boolean liberaRemoto) {
    this.liberaRemoto = liberaRemoto;
  }

  public void setEstoqueMinimo(Boolean estoqueMinimo) {
    this.estoqueMinimo = estoqueMinimo;
  }
}
