/*
 * Data of the cash flow report: the rows, the company and the balances the flow started from.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.financeiro.model.pojo.auxiliar.DetalheFluxoDeCaixa;
import com.ats.financeiro.model.pojo.auxiliar.FluxoDeCaixa;
import com.ats.framework.model.pojo.MestreDetalhe;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable report payload with no logic. The list is shared by reference, and the balances are
 * plain doubles.
 */
public class RelatorioFluxoDeCaixaFilter implements Serializable {

	private static final long serialVersionUID = -2212552907825868210L;

	/**
	 * Each element pairs a FluxoDeCaixa master row with DetalheFluxoDeCaixa detail rows through
	 * MestreDetalhe.
	 */
	private List<MestreDetalhe<FluxoDeCaixa, DetalheFluxoDeCaixa>> dados;
	private String empresa;
	/**
	 * Primitive double, so an unset balance reads as 0.0 and cannot be told apart from a real zero
	 * balance.
	 */
	private double saldoAnterior;
	private double saldoBancarioAnterior;
	/**
	 * Binary floating point: adding 0.1 and 0.2 gives 0.30000000000000004, so round before showing
	 * or comparing these balances.
	 */
	private double saldoCaixaAnterior;

	public List<MestreDetalhe<FluxoDeCaixa, DetalheFluxoDeCaixa>> getDados() {
		return dados;
	}

	public void setDados(List<MestreDetalhe<FluxoDeCaixa, DetalheFluxoDeCaixa>> dados) {
		this.dados = dados;
	}

	public String getEmpresa() {
		return empresa;
	}

	public void setEmpresa(String empresa) {
		this.empresa = empresa;
	}

	public double getSaldoAnterior() {
		return saldoAnterior;
	}

	public void setSaldoAnterior(double saldoAnterior) {
		this.saldoAnterior = saldoAnterior;
	}

	public double getSaldoBancarioAnterior() {
		return saldoBancarioAnterior;
	}

	public void setSaldoBancarioAnterior(double saldoBancarioAnterior) {
		this.saldoBancarioAnterior = saldoBancarioAnterior;
	}

	public double getSaldoCaixaAnterior() {
		return saldoCaixaAnterior;
	}

	public void setSaldoCaixaAnterior(double saldoCaixaAnterior) {
		this.saldoCaixaAnterior = saldoCaixaAnterior;
	}
}
