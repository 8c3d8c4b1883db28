/*
 * Builds AnoMes values: from a date, from "MM/yyyy" text, for the current month or the month
 * before another; paraPeriodo turns one into the period from its first to its last day (no month
 * into a period without dates).
 */
package com.ats.framework.model.util;

import com.ats.framework.exception.AnoMesException;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.util.DateUtil;

import java.util.Calendar;
import java.util.Date;

public class AnoMesUtil {

	private AnoMesUtil() {
	}

	/**
	 * The current month.
	 */
	public static AnoMes cria() {
		return deData(DateUtil.getDataAtual());
	}

	public static AnoMes deData(final Date data) {
		return data == null ? null : new AnoMes(DateUtil.ano(data), DateUtil.mes(data));
	}

	/**
	 * Reads "MM/yyyy" (the month may have one digit); anything else throws AnoMesException.
	 */
	public static AnoMes criaMesAno(final String texto) {
		if (texto == null || !texto.trim().matches("\\d{1,2}/\\d{4}")) {
			throw new AnoMesException("\"" + texto + "\" não é um mês/ano válido.");
		}
		AnoMes anoMes = new AnoMes();
		anoMes.setAnoMes(texto.trim());
		return anoMes;
	}

	public static AnoMes mesAnterior(final AnoMes anoMes) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(anoMes.getAno(), anoMes.getMes() - 1, 1);
		cal.add(Calendar.MONTH, -1);
		return deData(cal.getTime());
	}

	/**
	 * The period from the first to the last day of the month; for no month, a period without dates.
	 */
	public static Periodo paraPeriodo(final AnoMes anoMes) {
		if (anoMes == null) {
			return new Periodo();
		}
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(anoMes.getAno(), anoMes.getMes() - 1, 1);
		Date inicio = cal.getTime();
		return new Periodo(inicio, DateUtil.getFinalMes(inicio));
	}

}
