/*
 * A month of a year. It is written as "MM/yyyy" (getMesAno) and read from that form or from
 * "yyyyMM" (setAnoMes). Months order by year and then month.
 */
package com.ats.framework.model.pojo;

import com.ats.framework.exception.AnoMesException;

import java.io.Serializable;

/**
 * Keeps the year and month as two ints, from which comparison, hashing and the "MM/yyyy" text are
 * all derived. Only the two-argument constructor rejects months outside 1 to 12; the no-argument
 * constructor and the setters store any value, so setMes(13) is kept as given. setAnoMes builds a
 * checked AnoMes first and copies its fields only when that succeeds.
 */
public class AnoMes implements Serializable, Comparable<AnoMes> {

	private static final long serialVersionUID = 1986446930107405286L;

	private int ano;

	private int mes;

	public AnoMes() {
	}

	public AnoMes(final int ano, final int mes) {
		if (mes < 1 || mes > 12) {
			throw new AnoMesException("Mês inválido: " + mes + ".");
		}
		this.ano = ano;
		this.mes = mes;
	}

	public int getAno() {
		return ano;
	}

	public void setAno(final int ano) {
		this.ano = ano;
	}

	public int getMes() {
		return mes;
	}

	public void setMes(final int mes) {
		this.mes = mes;
	}

	public String getMesAno() {
		return String.format("%02d/%04d", mes, ano);
	}

	/**
	 * Reads "MM/yyyy" or "yyyyMM"; anything else throws AnoMesException.
	 */
	public void setAnoMes(final String texto) {
		// A null text becomes empty, which matches neither form and so throws.
		String t = texto == null ? "" : texto.trim();
		try {
			AnoMes lido;
			if (t.matches("\\d{1,2}/\\d{4}")) {
				String[] partes = t.split("/");
				// In "3/2024" the month comes first, so partes[1] gives year 2024 and partes[0]
				// gives month 3.
				lido = new AnoMes(Integer.parseInt(partes[1]), Integer.parseInt(partes[0]));
			} else if (t.matches("\\d{6}")) {
				// "202413" gives year 2024 and month 13, which the constructor rejects.
				lido = new AnoMes(Integer.parseInt(t.substring(0, 4)), Integer.parseInt(t.substring(4)));
			} else {
				throw new AnoMesException("\"" + texto + "\" não é um mês/ano válido.");
			}
			// Reached only after parsing and the month check pass, so a bad text leaves this
			// object unchanged.
			this.ano = lido.ano;
			this.mes = lido.mes;
		} catch (NumberFormatException e) {
			throw new AnoMesException("\"" + texto + "\" não é um mês/ano válido.", e);
		}
	}

	@Override
	public int compareTo(final AnoMes outro) {
		int porAno = Integer.compare(ano, outro.ano);
		return porAno != 0 ? porAno : Integer.compare(mes, outro.mes);
	}

	@Override
	public boolean equals(final Object obj) {
		return obj instanceof AnoMes && compareTo((AnoMes) obj) == 0;
	}

	@Override
	public int hashCode() {
		// Equal months always hash alike, as equals needs both fields to match; March 2024 gives
		// 2024 * 12 + 3 = 24291.
		return ano * 12 + mes;
	}

	@Override
	public String toString() {
		return getMesAno();
	}

}
