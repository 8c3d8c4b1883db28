/*
 * One day of the cash flow: what is to be received and paid (documents and post-dated cheques),
 * and the balance of the day and the accumulated balance.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Plain holder: saldoDia and saldoAcumulado are stored as given, and nothing here derives them
 * from the four amounts or from earlier days.
 */
public class FluxoDeCaixa implements Serializable {

	private static final long serialVersionUID = -2007747377444219440L;

	/**
	 * All amounts are BigDecimal and null until set, so a caller adding them must handle null
	 * itself.
	 */
	private BigDecimal aReceber;
	private BigDecimal chequeAReceber;
	private BigDecimal aPagar;
	private BigDecimal chequeAPagar;
	private Date data;
	private BigDecimal saldoDia;
	private BigDecimal saldoAcumulado;

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public BigDecimal getSaldoDia() {
		return saldoDia;
	}

	public void setSaldoDia(BigDecimal saldoDia) {
		this.saldoDia = saldoDia;
	}

	public BigDecimal getSaldoAcumulado() {
		return saldoAcumulado;
	}

	public void setSaldoAcumulado(BigDecimal saldoAcumulado) {
		this.saldoAcumulado = saldoAcumulado;
	}

	/**
	 * Named getaReceber with a lowercase a so JavaBeans introspection yields the property
	 * aReceber; getAReceber would start with two capitals and be read as property AReceber, which
	 * would not match the field.
	 */
	public BigDecimal getaReceber() {
		return aReceber;
	}

	public void setaReceber(BigDecimal aReceber) {
		this.aReceber = aReceber;
	}

	public BigDecimal getChequeAReceber() {
		return chequeAReceber;
	}

	public void setChequeAReceber(BigDecimal chequeAReceber) {
		this.chequeAReceber = chequeAReceber;
	}

	public BigDecimal getaPagar() {
		return aPagar;
	}

	public void setaPagar(BigDecimal aPagar) {
		this.aPagar = aPagar;
	}

	public BigDecimal getChequeAPagar() {
		return chequeAPagar;
	}

	public void setChequeAPagar(BigDecimal chequeAPagar) {
		this.chequeAPagar = chequeAPagar;
	}
}
