/*
 * Totals of one CFOP in a fiscal book. Each add method ignores a null value.
 */
package com.ats.venda.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;

public class RelatorioLivroFiscalTotal implements Serializable {

	private static final long serialVersionUID = 446790284598415789L;

	private String cfop;
	private BigDecimal valorContabil;
	private BigDecimal baseCalculo;
	private BigDecimal imposto;
	private BigDecimal isentas;
	private BigDecimal outras;

	public String getCfop() {
		return cfop;
	}

	public void setCfop(String cfop) {
		this.cfop = cfop;
	}

	public BigDecimal getValorContabil() {
		return valorContabil;
	}

	/**
	 * Setters overwrite a running sum, so calling one after the add methods discards everything
	 * summed so far.
	 */
	public void setValorContabil(BigDecimal valorContabil) {
		this.valorContabil = valorContabil;
	}

	public BigDecimal getBaseCalculo() {
		return baseCalculo;
	}

	public void setBaseCalculo(BigDecimal baseCalculo) {
		this.baseCalculo = baseCalculo;
	}

	public BigDecimal getImposto() {
		return imposto;
	}

	public void setImposto(BigDecimal imposto) {
		this.imposto = imposto;
	}

	public BigDecimal getIsentas() {
		return isentas;
	}

	public void setIsentas(BigDecimal isentas) {
		this.isentas = isentas;
	}

	public BigDecimal getOutras() {
		return outras;
	}

	public void setOutras(BigDecimal outras) {
		this.outras = outras;
	}

	/**
	 * All five sums start at zero, so an untouched total reads 0 instead of null. Cfop is left
	 * null and must be set by the caller.
	 */
	public RelatorioLivroFiscalTotal() {
		this.valorContabil = BigDecimal.ZERO;
		this.baseCalculo = BigDecimal.ZERO;
		this.imposto = BigDecimal.ZERO;
		this.isentas = BigDecimal.ZERO;
		this.outras = BigDecimal.ZERO;
	}

	/**
	 * Adds valor to total. A null valor returns total unchanged, and a null total, reachable only
	 * after a setter stored null, is replaced by valor. Example: 10.00 plus 2.5 gives 12.50, since
	 * BigDecimal.add keeps the larger scale; a following null leaves 12.50.
	 */
	private static BigDecimal soma(BigDecimal total, BigDecimal valor) {
		if (valor == null) {
			return total;
		}
		return total == null ? valor : total.add(valor);
	}

	/**
	 * Each add method reassigns its field with the new sum, because BigDecimal is immutable and
	 * add returns a new value.
	 */
	public void addValorContabil(BigDecimal valor) {
		this.valorContabil = soma(this.valorContabil, valor);
	}

	public void addBaseCalculo(BigDecimal valor) {
		this.baseCalculo = soma(this.baseCalculo, valor);
	}

	public void addImposto(BigDecimal valor) {
		this.imposto = soma(this.imposto, valor);
	}

	public void addIsentas(BigDecimal valor) {
		this.isentas = soma(this.isentas, valor);
	}

	public void addOutras(BigDecimal valor) {
		this.outras = soma(this.outras, valor);
	}
}
