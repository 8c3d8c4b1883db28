/*
 * Totals of receivables of one due date: due and overdue.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.Date;

/**
 * Totals for one due date; the two Double totals start as null, so a reader must tell an unset
 * total apart from a zero one.
 */
public class TotDocumentos implements Serializable {

	private static final long serialVersionUID = 7048930515769974977L;

	/**
	 * The single due date both totals belong to.
	 */
	private Date dataVencimento;
	private Double totAVencer;
	private Double totVencido;

	public Date getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	public Double getTotAVencer() {
		return totAVencer;
	}

	public void setTotAVencer(Double totAVencer) {
		this.totAVencer = totAVencer;
	}

	public Double getTotVencido() {
		return totVencido;
	}

	public void setTotVencido(Double totVencido) {
		this.totVencido = totVencido;
	}
}
