/*
 * Carries a meta value and a filial id for a trend filter read from JSON. Unknown JSON fields are
 * skipped during deserialization, and either field stays null when the JSON omits it.
 */
package com.ats.resulthgestor.model.auxiliar;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Classe auxiliar para a configuração da tendência do ResulthGestor.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TendenciaFilterResulthGestor {
  private Double meta;
  private Long idFilial;

  public Double getMeta() {
    return meta;
  }

  public Long getIdFilial() {
    return idFilial;
  }

  public void setMeta(Double meta) {
    this.meta = meta;
  }

  public void setIdFilial(Long idFilial) {
    this.idFilial = idFilial;
  }
}
