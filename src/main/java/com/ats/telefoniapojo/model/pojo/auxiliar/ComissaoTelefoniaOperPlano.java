/*
 * A screen row of the plan commissions: the operation and plan and the commission of each kind of
 * employee.
 */
package com.ats.telefoniapojo.model.pojo.auxiliar;

import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Holds an operation and a plan with the seller, manager and supervisor commissions. Every field
 * starts null and changes only through the setters, with no check on the amounts.
 */
public class ComissaoTelefoniaOperPlano implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Operation and plan are held as entity references, not as ids; neither is checked for null.
	 */
	private OperacaoTelefonia operacao;
	private PlanoTelefonia plano;
	/**
	 * BigDecimal keeps the amounts exact, without the rounding of double. Null and zero stay
	 * distinct values, and nothing here turns one into the other or enforces a scale or range.
	 */
	private BigDecimal comisVendedor;
	private BigDecimal comisGerente;
	private BigDecimal comisSupervisor;

	public OperacaoTelefonia getOperacao() {
		return operacao;
	}

	public void setOperacao(OperacaoTelefonia operacao) {
		this.operacao = operacao;
	}

	public PlanoTelefonia getPlano() {
		return plano;
	}

	public void setPlano(PlanoTelefonia plano) {
		this.plano = plano;
	}

	public BigDecimal getComisVendedor() {
		return comisVendedor;
	}

	public void setComisVendedor(BigDecimal comisVendedor) {
		this.comisVendedor = comisVendedor;
	}

	public BigDecimal getComisGerente() {
		return comisGerente;
	}

	public void setComisGerente(BigDecimal comisGerente) {
		this.comisGerente = comisGerente;
	}

	public BigDecimal getComisSupervisor() {
		return comisSupervisor;
	}

	public void setComisSupervisor(BigDecimal comisSupervisor) {
		this.comisSupervisor = comisSupervisor;
	}
}
