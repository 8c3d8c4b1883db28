/*
 * Declares two serializable lookups: a plan's data bundle by id, and a coefficient for a plan and
 * prazo.
 */
package com.ats.financeiro.view.dwr;

import java.io.Serializable;

public interface FinanciamentoDWR extends Serializable {

  FinanciamentoDWRDadosPlano getDadosPlano(Long id);

  Double getCoeficiente(Long planoFinanceira, Integer prazo);

}
