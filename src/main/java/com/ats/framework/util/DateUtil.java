/*
 * Static date helpers in the JVM default time zone. Dates are written and read as dd/MM/yyyy
 * (with HH:mm or HH:mm:ss after a space when they carry a time), as yyyy-MM-dd (the "amd" form)
 * and as ISO date-times. The "data atual" is today at midnight, and the period bounds (week from
 * Sunday to Saturday, month, semester, year) are whole days at midnight. Text that cannot be read
 * throws DateFormatException; null or empty text gives null, and so does a null date.
 */
package com.ats.framework.util;

import com.ats.framework.exception.DateFormatException;
import com.ats.framework.exception.RuntimeIOException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

public class DateUtil {

	public static final String FORMATO_DATA = "dd/MM/yyyy";

	public static final String FORMATO_DATA_HORA = "dd/MM/yyyy HH:mm";

	public static final String FORMATO_DATA_HORA_SEGUNDO = "dd/MM/yyyy HH:mm:ss";

	public static final String FORMATO_HORA = "HH:mm:ss";

	public static final String FORMATO_HORA_MINUTO = "HH:mm";

	public static final String FORMATO_AMD = "yyyy-MM-dd";

	public static final String FORMATO_ISO = "yyyy-MM-dd'T'HH:mm:ss";

	/**
	 * Lowest date the system works with, used where a period has no start.
	 */
	public static final Date MINIMO_PADRAO = cria(1900, Calendar.JANUARY, 1);

	/**
	 * Highest date the system works with, used where a period has no end.
	 */
	public static final Date MAXIMO_PADRAO = cria(2999, Calendar.DECEMBER, 31);

	private DateUtil() {
	}

	// ------------------------------------------------------------------------------------------
	// Today and parts of a date
	// ------------------------------------------------------------------------------------------

	/**
	 * Today at midnight, so two calls on the same day give equal dates.
	 */
	public static Date getDataAtual() {
		return somenteData(new Date());
	}

	public static int getDia(final Date data) {
		return toCalendar(data).get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Month from 1 (January) to 12.
	 */
	public static int mes(final Date data) {
		return toCalendar(data).get(Calendar.MONTH) + 1;
	}

	public static int ano(final Date data) {
		return toCalendar(data).get(Calendar.YEAR);
	}

	public static Calendar toCalendar(final Date data) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(data);
		return cal;
	}

	/**
	 * True when the date carries a time of day other than midnight.
	 */
	public static boolean temHora(final Date data) {
		Calendar cal = toCalendar(data);
		return cal.get(Calendar.HOUR_OF_DAY) != 0 || cal.get(Calendar.MINUTE) != 0 || cal.get(Calendar.SECOND) != 0
				|| cal.get(Calendar.MILLISECOND) != 0;
	}

	// ------------------------------------------------------------------------------------------
	// Cutting and combining
	// ------------------------------------------------------------------------------------------

	public static Date somenteData(final Date data) {
		if (data == null) {
			return null;
		}
		Calendar cal = toCalendar(data);
		zeraHora(cal);
		return cal.getTime();
	}

	/**
	 * The time of day of the date, on 01/01/1970.
	 */
	public static Date somenteHora(final Date data) {
		if (data == null) {
			return null;
		}
		Calendar hora = toCalendar(data);
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(1970, Calendar.JANUARY, 1, hora.get(Calendar.HOUR_OF_DAY), hora.get(Calendar.MINUTE), hora.get(Calendar.SECOND));
		cal.set(Calendar.MILLISECOND, hora.get(Calendar.MILLISECOND));
		return cal.getTime();
	}

	public static Date somenteDataHoraMinuto(final Date data) {
		if (data == null) {
			return null;
		}
		Calendar cal = toCalendar(data);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	/**
	 * The day of data with the time of day of hora; without an hour the day is kept at midnight.
	 */
	public static Date combinaDataHora(final Date data, final Date hora) {
		if (data == null) {
			return null;
		}
		Calendar cal = toCalendar(data);
		zeraHora(cal);
		if (hora != null) {
			Calendar h = toCalendar(hora);
			cal.set(Calendar.HOUR_OF_DAY, h.get(Calendar.HOUR_OF_DAY));
			cal.set(Calendar.MINUTE, h.get(Calendar.MINUTE));
			cal.set(Calendar.SECOND, h.get(Calendar.SECOND));
			cal.set(Calendar.MILLISECOND, h.get(Calendar.MILLISECOND));
		}
		return cal.getTime();
	}

	/**
	 * The day of the date at the current time of day.
	 */
	public static Date alterarParaHoraCorrente(final Date data) {
		return combinaDataHora(data, new Date());
	}

	// ------------------------------------------------------------------------------------------
	// Arithmetic
	// ------------------------------------------------------------------------------------------

	public static Date incrementaDia(final Date data) {
		return acrescentaDias(data, 1);
	}

	public static Date incrementaDia(final Date data, final int dias) {
		return acrescentaDias(data, dias);
	}

	public static Date decrementaDia(final Date data) {
		return acrescentaDias(data, -1);
	}

	public static Date decrementaDia(final Date data, final int dias) {
		return acrescentaDias(data, -dias);
	}

	public static Date acrescentaDias(final Date data, final int dias) {
		return soma(data, Calendar.DAY_OF_MONTH, dias);
	}

	/**
	 * Adds months; a day missing in the target month becomes its last day (31/01 plus one month
	 * gives 28/02 or 29/02).
	 */
	public static Date incrementaMes(final Date data, final int meses) {
		return soma(data, Calendar.MONTH, meses);
	}

	/**
	 * Sets the day of the month; values outside the month roll into the next or previous ones.
	 */
	public static Date setDia(final Date data, final int dia) {
		Calendar cal = toCalendar(data);
		cal.set(Calendar.DAY_OF_MONTH, dia);
		return cal.getTime();
	}

	/**
	 * Days from inicio to fim, counted on the calendar whatever the times of day; negative when fim
	 * comes first.
	 */
	public static int diferencaDias(final Date inicio, final Date fim) {
		return (int) (diaEpoca(fim) - diaEpoca(inicio));
	}

	/**
	 * Working days (Monday to Friday) from inicio, included, to fim, excluded.
	 */
	public static int diferencaDiasUteis(final Date inicio, final Date fim) {
		int uteis = 0;
		Calendar cal = toCalendar(somenteData(inicio));
		Date limite = somenteData(fim);
		while (cal.getTime().before(limite)) {
			int diaSemana = cal.get(Calendar.DAY_OF_WEEK);
			if (diaSemana != Calendar.SATURDAY && diaSemana != Calendar.SUNDAY) {
				uteis++;
			}
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
		return uteis;
	}

	/**
	 * Working days of the period from its start up to data, both included; a date after the end
	 * counts the whole period, one before the start counts none.
	 */
	public static int diasUteisTranscorridos(final Date data, final Date inicio, final Date fim) {
		Date ate = somenteData(data).after(somenteData(fim)) ? fim : data;
		return diferencaDiasUteis(inicio, incrementaDia(somenteData(ate)));
	}

	/**
	 * Whether the day of data lies between the days of inicio and fim, both included; a missing
	 * bound leaves that side open, and a missing date is outside.
	 */
	public static boolean dentroDoPeriodo(final Date data, final Date inicio, final Date fim) {
		if (data == null) {
			return false;
		}
		Date dia = somenteData(data);
		return (inicio == null || !dia.before(somenteData(inicio))) && (fim == null || !dia.after(somenteData(fim)));
	}

	// ------------------------------------------------------------------------------------------
	// Period bounds
	// ------------------------------------------------------------------------------------------

	public static Date getInicioMes() {
		return getInicioMes(getDataAtual());
	}

	public static Date getInicioMes(final Date data) {
		Calendar cal = toCalendar(somenteData(data));
		cal.set(Calendar.DAY_OF_MONTH, 1);
		return cal.getTime();
	}

	public static Date getFinalMes() {
		return getFinalMes(getDataAtual());
	}

	public static Date getFinalMes(final Date data) {
		Calendar cal = toCalendar(somenteData(data));
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		return cal.getTime();
	}

	public static Date ultimoDiaMesAnterior(final Date data) {
		return decrementaDia(getInicioMes(data));
	}

	/**
	 * Weeks start on Sunday.
	 */
	public static Date getInicioSemana(final Date data) {
		Calendar cal = toCalendar(somenteData(data));
		cal.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - cal.get(Calendar.DAY_OF_WEEK));
		return cal.getTime();
	}

	public static Date getFinalSemana(final Date data) {
		return acrescentaDias(getInicioSemana(data), 6);
	}

	/**
	 * The semesters start on 1 January and 1 July.
	 */
	public static Date getInicioSemestre(final Date data) {
		Calendar cal = toCalendar(somenteData(data));
		cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) < Calendar.JULY ? Calendar.JANUARY : Calendar.JULY);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		return cal.getTime();
	}

	public static Date getFinalSemestre(final Date data) {
		return decrementaDia(incrementaMes(getInicioSemestre(data), 6));
	}

	public static Date getInicioAno() {
		return getInicioAno(getDataAtual());
	}

	public static Date getInicioAno(final Date data) {
		return cria(ano(data), Calendar.JANUARY, 1);
	}

	public static Date getFinalAno(final Date data) {
		return cria(ano(data), Calendar.DECEMBER, 31);
	}

	// ------------------------------------------------------------------------------------------
	// Text
	// ------------------------------------------------------------------------------------------

	public static String dataParaString(final Date data) {
		return formata(data, FORMATO_DATA);
	}

	public static String dataHoraParaString(final Date data) {
		return formata(data, FORMATO_DATA_HORA);
	}

	public static String dataHoraMinutoSegundoParaString(final Date data) {
		return formata(data, FORMATO_DATA_HORA_SEGUNDO);
	}

	public static String horaParaString(final Date data) {
		return formata(data, FORMATO_HORA);
	}

	/**
	 * The time of day as HH:mm.
	 */
	public static String horaMinuto(final Date data) {
		return formata(data, FORMATO_HORA_MINUTO);
	}

	/**
	 * yyyy-MM-dd, as SQL date literals and XML documents write it.
	 */
	public static String dataParaAmd(final Date data) {
		return formata(data, FORMATO_AMD);
	}

	/**
	 * A stamp that can be part of a file name, such as 20240131-153000.
	 */
	public static String dataParaFileName(final Date data) {
		return formata(data, "yyyyMMdd-HHmmss");
	}

	public static Date stringParaData(final String texto) {
		return le(texto, FORMATO_DATA);
	}

	/**
	 * Reads dd/MM/yyyy HH:mm:ss or dd/MM/yyyy HH:mm.
	 */
	public static Date stringParaDataHora(final String texto) {
		if (NullUtil.isEmpty(texto)) {
			return null;
		}
		return le(texto, texto.trim().length() > 16 ? FORMATO_DATA_HORA_SEGUNDO : FORMATO_DATA_HORA);
	}

	/**
	 * Reads HH:mm:ss or HH:mm, on 01/01/1970.
	 */
	public static Date stringParaHora(final String texto) {
		if (NullUtil.isEmpty(texto)) {
			return null;
		}
		return le(texto, texto.trim().length() > 5 ? FORMATO_HORA : FORMATO_HORA_MINUTO);
	}

	public static Date amdParaData(final String texto) {
		return le(texto, FORMATO_AMD);
	}

	public static Date isoParaDataHora(final String texto) {
		return le(texto, FORMATO_ISO);
	}

	// ------------------------------------------------------------------------------------------
	// XML
	// ------------------------------------------------------------------------------------------

	public static XMLGregorianCalendar toXmlGregorianCalendar(final Date data) {
		if (data == null) {
			return null;
		}
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(data);
		try {
			return DatatypeFactory.newInstance().newXMLGregorianCalendar(cal);
		} catch (DatatypeConfigurationException e) {
			throw new RuntimeIOException("Erro ao criar a fábrica de datas XML.", e);
		}
	}

	/**
	 * The date and time written in the XML value, read in the local zone whatever zone the value
	 * names; fields the value leaves out count as zero.
	 */
	public static Date getDateSemTimeZone(final XMLGregorianCalendar xml) {
		if (xml == null) {
			return null;
		}
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(xml.getYear(), xml.getMonth() - 1, xml.getDay(), campo(xml.getHour()), campo(xml.getMinute()), campo(xml.getSecond()));
		cal.set(Calendar.MILLISECOND, campo(xml.getMillisecond()));
		return cal.getTime();
	}

	// ------------------------------------------------------------------------------------------
	// Internals
	// ------------------------------------------------------------------------------------------

	private static long diaEpoca(final Date data) {
		Calendar cal = toCalendar(data);
		return LocalDate.of(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH)).toEpochDay();
	}

	private static int campo(final int valor) {
		return valor == DatatypeConstants.FIELD_UNDEFINED ? 0 : valor;
	}

	private static Date cria(final int ano, final int mes, final int dia) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(ano, mes, dia);
		return cal.getTime();
	}

	private static void zeraHora(final Calendar cal) {
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
	}

	private static Date soma(final Date data, final int campo, final int quantidade) {
		if (data == null) {
			return null;
		}
		Calendar cal = toCalendar(data);
		cal.add(campo, quantidade);
		return cal.getTime();
	}

	private static String formata(final Date data, final String formato) {
		return data == null ? null : new SimpleDateFormat(formato).format(data);
	}

	private static Date le(final String texto, final String formato) {
		if (NullUtil.isEmpty(texto)) {
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(formato);
		sdf.setLenient(false);
		try {
			return sdf.parse(texto.trim());
		} catch (ParseException e) {
			throw new DateFormatException("\"" + texto + "\" não é uma data válida no formato " + formato + ".", e);
		}
	}

}
