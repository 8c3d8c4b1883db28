/*
 * Data of the bank statement report: the movements listed, the company, period and account, and
 * the balances computed by the statement screen.
 */
package com.ats.banco.model.pojo.filtro;

import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.framework.model.pojo.Periodo;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable directly rather than Filter or SearchFilterImpl, and has no field
 * initializers, so every value is null until a setter runs.
 */
public class RelatorioExtratoBancarioFilter implements Serializable {

	/**
	 * The fixed serialVersionUID keeps serialized report data compatible. Changing it breaks
	 * reading instances stored under the old value.
	 */
	private static final long serialVersionUID = 5088499982230842804L;

	/**
	 * The wildcard lets a list of any MovimentoBancario subtype be passed in directly. Through
	 * getDados, nothing but null can be added to it at compile time.
	 */
	private List<? extends MovimentoBancario> dados;
	/**
	 * Company and account details are plain Strings. digitoConta is kept apart from conta.
	 */
	private String empresa;
	private Periodo periodo;
	private String banco;
	private String agencia;
	private String conta;
	private String digitoConta;
	/**
	 * All amounts are boxed Double and independent. Nothing here derives one from another, so, for
	 * example, saldoFinal is not recomputed when totalDeCredito or totalDeDebito change.
	 */
	private Double saldoAnterior;
	private Double limite;
	private Double totalDeCredito;
	private Double totalDeDebito;
	private Double saldoFinal;
	private Double saldoDisponivel;
	/**
	 * The spelling totalConcialiado also forms the bean property name through its getter and
	 * setter. Renaming it changes the property name callers refer to.
	 */
	private Double totalConcialiado;

	public List<? extends MovimentoBancario> getDados() {
		return dados;
	}

	public void setDados(List<? extends MovimentoBancario> dados) {
		this.dados = dados;
	}

	public String getEmpresa() {
		return empresa;
	}

	public void setEmpresa(String empresa) {
		this.empresa = empresa;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public String getBanco() {
		return banco;
	}

	public void setBanco(String banco) {
		this.banco = banco;
	}

	public String getAgencia() {
		return agencia;
	}

	public void setAgencia(String agencia) {
		this.agencia = agencia;
	}

	public String getConta() {
		return conta;
	}

	public void setConta(String conta) {
		this.conta = conta;
	}

	public String getDigitoConta() {
		return digitoConta;
	}

	public void setDigitoConta(String digitoConta) {
		this.digitoConta = digitoConta;
	}

	public Double getSaldoAnterior() {
		return saldoAnterior;
	}

	public void setSaldoAnterior(Double saldoAnterior) {
		this.saldoAnterior = saldoAnterior;
	}

	public Double getLimite() {
		return limite;
	}

	public void setLimite(Double limite) {
		this.limite = limite;
	}

	public Double getTotalDeCredito() {
		return totalDeCredito;
	}

	public void setTotalDeCredito(Double totalDeCredito) {
		this.totalDeCredito = totalDeCredito;
	}

	public Double getTotalDeDebito() {
		return totalDeDebito;
	}

	public void setTotalDeDebito(Double totalDeDebito) {
		this.totalDeDebito = totalDeDebito;
	}

	public Double getSaldoFinal() {
		return saldoFinal;
	}

	public void setSaldoFinal(Double saldoFinal) {
		this.saldoFinal = saldoFinal;
	}

	public Double getSaldoDisponivel() {
		return saldoDisponivel;
	}

	public void setSaldoDisponivel(Double saldoDisponivel) {
		this.saldoDisponivel = saldoDisponivel;
	}

	public Double getTotalConcialiado() {
		return totalConcialiado;
	}

	public void setTotalConcialiado(Double totalConcialiado) {
		this.totalConcialiado = totalConcialiado;
	}
}
