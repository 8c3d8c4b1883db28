/*
 * Keeps a saldoAnterior value that is set and read only through its accessors;
 * calculaSaldoAnterior never reads or updates that field.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.model.pojo.filtro.FluxoDeCaixaFilter;
import com.ats.financeiro.view.helper.FluxoDeCaixaHelper;

public class FluxoDeCaixaHelperImpl implements FluxoDeCaixaHelper {

	private double saldoAnterior;

	public double calculaSaldoAnterior(FluxoDeCaixaFilter filtro) {
		// O filtro é ignorado; o saldo anterior é sempre zero.
		return 0D;
	}

	public double getSaldoAnterior() {
		return saldoAnterior;
	}

	public void setSaldoAnterior(double saldoAnterior) {
		this.saldoAnterior = saldoAnterior;
	}

}
