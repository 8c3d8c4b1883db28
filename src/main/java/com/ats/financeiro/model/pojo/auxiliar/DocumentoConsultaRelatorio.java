/*
 * Values of a document as printed on the due-date report: open value, interest, fine, final value
 * and days late.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import java.io.Serializable;

/**
 * Uses primitive doubles and an int, so an unset value reads as 0, never null; valorFinal is
 * stored as given and not computed here from valorAberto, juros and multa.
 */
public class DocumentoConsultaRelatorio implements Serializable {

	private static final long serialVersionUID = -1600958553021685258L;

	private double valorAberto;
	private double juros;
	private double multa;
	private double valorFinal;
	/**
	 * Whole days as an int; nothing here derives it from a due date or limits its sign.
	 */
	private int diasEmatraso;

	public double getValorAberto() {
		return valorAberto;
	}

	public void setValorAberto(double valorAberto) {
		this.valorAberto = valorAberto;
	}

	public double getJuros() {
		return juros;
	}

	public void setJuros(double juros) {
		this.juros = juros;
	}

	public double getMulta() {
		return multa;
	}

	public void setMulta(double multa) {
		this.multa = multa;
	}

	public double getValorFinal() {
		return valorFinal;
	}

	public void setValorFinal(double valorFinal) {
		this.valorFinal = valorFinal;
	}

	public int getDiasEmatraso() {
		return diasEmatraso;
	}

	public void setDiasEmatraso(int diasEmatraso) {
		this.diasEmatraso = diasEmatraso;
	}
}
