/*
 * Computes the balance carried into the period described by a cash-flow filter, returned as a
 * primitive double.
 */
package com.ats.financeiro.view.helper;

import com.ats.financeiro.model.pojo.filtro.FluxoDeCaixaFilter;

public interface FluxoDeCaixaHelper {

    double calculaSaldoAnterior(FluxoDeCaixaFilter filtro);
}
