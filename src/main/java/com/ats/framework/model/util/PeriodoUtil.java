/*
 * Helpers for Periodo date ranges and PeriodoHora time ranges. They check emptiness and equality,
 * treating null as an empty range, and validate a period by writing messages into a
 * ListaMensagens. They also count working days and make linear projections over a period, and
 * build calendar periods. The builders that take no date read DateUtil.getDataAtual and delegate
 * to the overloads that take one, which get the bounds from DateUtil; cria picks among them by
 * TipoPeriodo.
 */
package com.ats.framework.model.util;

import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.PeriodoHora;
import com.ats.framework.model.pojo.enumeration.Quinzena;
import com.ats.framework.model.pojo.enumeration.TipoPeriodo;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.enumeration.Meses;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.InvalidParameterException;
import java.util.Date;

public class PeriodoUtil {

   private PeriodoUtil() {
   }

   /**
    * A period is empty when it is null or both of its dates are null; a period with only one date
    * set is not empty.
    */
   public static boolean isEmpty(final Periodo per) {
      if ((per == null) || ((per.getDataInicio() == null) && (per.getDataFinal() == null))) {
         return true;
      }

      return false;
   }

   public static boolean isEmpty(final PeriodoHora per) {
      if ((per == null) || ((per.getHoraInicio() == null) && (per.getHoraFinal() == null))) {
         return true;
      }

      return false;
   }

   /**
    * Null arguments count as periods with no dates, so two nulls, or a null and an empty Periodo,
    * are equal. Each end must be null on both sides or set on both, and set ends are compared with
    * equals.
    */
   public static boolean equals(Periodo per1, Periodo per2) {
      if (per1 == null) {
         per1 = new Periodo();
      }
      if (per2 == null) {
         per2 = new Periodo();
      }

      if (((per1.getDataInicio() == null) && (per2.getDataInicio() != null)) ||
          ((per1.getDataInicio() != null) && (per2.getDataInicio() == null)) ||
          ((per1.getDataFinal() == null) && (per2.getDataFinal() != null)) ||
          ((per1.getDataFinal() != null) && (per2.getDataFinal() == null))) {
         return false;
      }

      // The reference check runs first, so two null dates count as equal without calling equals on
      // null.
      if (((per1.getDataInicio() != per2.getDataInicio()) && !per1.getDataInicio().equals(per2.getDataInicio())) ||
          ((per1.getDataFinal() != per2.getDataFinal()) && !per1.getDataFinal().equals(per2.getDataFinal()))) {
         return false;
      }

      return true;
   }

   /**
    * Unlike the Periodo overload, this returns false when both sides have neither hour set, so two
    * null or empty PeriodoHora are not equal; otherwise the hours are compared with equals.
    */
   public static boolean equals(PeriodoHora per1, PeriodoHora per2) {
      if (per1 == null) {
         per1 = new PeriodoHora();
      }
      if (per2 == null) {
         per2 = new PeriodoHora();
      }

      if (((per1.getHoraInicio() == null) && (per2.getHoraInicio() != null)) ||
          ((per1.getHoraInicio() != null) && (per2.getHoraInicio() == null)) ||
          ((per1.getHoraFinal() == null) && (per2.getHoraFinal() != null)) ||
          ((per1.getHoraFinal() != null) && (per2.getHoraFinal() == null)) ||
          ((per1.getHoraInicio() == null) && (per2.getHoraFinal() == null)) ||
          ((per2.getHoraInicio() == null) && (per1.getHoraFinal() == null))) {
         return false;
      }

      if ((per1.getHoraInicio() != per2.getHoraInicio()) && !per1.getHoraInicio().equals(per2.getHoraInicio())) {
         return false;
      }
      if ((per1.getHoraFinal() != per2.getHoraFinal()) && !per1.getHoraFinal().equals(per2.getHoraFinal())) {
         return false;
      }

      return true;
   }

   /**
    * per must not be null; its two dates go to DateUtil.dentroDoPeriodo unchanged.
    */
   public static boolean dentroPeriodo(final Date data, final Periodo per) {
      return DateUtil.dentroDoPeriodo(data, per.getDataInicio(), per.getDataFinal());
   }

   /**
    * An empty period passes and adds no messages. Otherwise both dates are required, and only when
    * both are present is the final date checked against the initial one with
    * ValidationUtil.maiorIgualA. Labels combine record and field, so Contrato and Vigência give
    * "Contrato: Vigência: data inicial".
    */
   public static boolean validaPeriodo(final Periodo per, final String descricaoRegistro, final String descricaoCampo, final ListaMensagens msg) {
      boolean ok = true;

      if (!isEmpty(per)) {
         String descricaoRegistroCampo = descricaoCampo;
         if (!NullUtil.isEmpty(descricaoRegistro)) {
            descricaoRegistroCampo = descricaoRegistro + ": " + descricaoCampo;
         }

         final String descricaoDataInicio = descricaoRegistroCampo + ": data inicial";
         final String descricaoDataFinal = descricaoRegistroCampo + ": data final";

         // &= does not short-circuit, so both null checks always run and each missing date adds
         // its own message.
         ok &= ValidationUtil.validaCampoNaoNulo(msg, descricaoDataInicio, per.getDataInicio());
         ok &= ValidationUtil.validaCampoNaoNulo(msg, descricaoDataFinal, per.getDataFinal());
         if (ok) {
            ok &= ValidationUtil.maiorIgualA(per.getDataFinal(), per.getDataInicio(), descricaoRegistroCampo, "Data final", "data inicial", msg);
         }
      }

      return ok;
   }

   /**
    * The upper bound given to DateUtil.diferencaDiasUteis is the day after the final date.
    */
   public static int diasUteis(final Periodo per) {
      return DateUtil.diferencaDiasUteis(per.getDataInicio(), DateUtil.incrementaDia(per.getDataFinal()));
   }

   public static int diasUteisTranscorridos(final Periodo per, final Date data) {
      return DateUtil.diasUteisTranscorridos(data, per.getDataInicio(), per.getDataFinal());
   }

   /**
    * Scales valor linearly from the working days elapsed to the whole period: 100 after 5 of 20
    * working days gives 100 * 20 / 5 = 400. With no elapsed days it returns 0 instead of dividing
    * by zero.
    */
   public static double projecao(final Periodo per, final Date data, final double valor) {
      final int totalDias = diasUteis(per);
      final int transcorrido = diasUteisTranscorridos(per, data);

      return transcorrido == 0 ? 0 : (valor * totalDias) / transcorrido;
   }

   /**
    * Computes in double and then rounds HALF_UP to valor's own scale, so 100.00 projects to
    * 400.00; precision is limited to that of a double.
    */
   public static BigDecimal projecao(final Periodo per, final Date data, final BigDecimal valor) {
      return new BigDecimal(projecao(per, data, valor.doubleValue())).setScale(valor.scale(), RoundingMode.HALF_UP);
   }

   public static Periodo hoje() {
      final Date data = DateUtil.getDataAtual();

      return dia(data);
   }

   public static Periodo semana() {
      final Date data = DateUtil.getDataAtual();

      return semana(data);
   }

   public static Periodo mes() {
      final Date data = DateUtil.getDataAtual();

      return mes(data);
   }

   /**
    * Steps back one month from the start of the current month rather than from today, then takes
    * that month's bounds.
    */
   public static Periodo mesPassado() {
      final Date data = DateUtil.incrementaMes(DateUtil.getInicioMes(), -1);

      return mes(data);
   }

   public static Periodo semestre() {
      final Date data = DateUtil.getDataAtual();

      return semestre(data);
   }

   public static Periodo ano() {
      final Date data = DateUtil.getDataAtual();

      return ano(data);
   }

   @Deprecated
   public static Periodo mesCorrente() {
      return mes();
   }

   public static Periodo dia(final Date data) {
      return new Periodo(data, data);
   }

   public static Periodo semana(final Date data) {
      return new Periodo(DateUtil.getInicioSemana(data), DateUtil.getFinalSemana(data));
   }

   public static Periodo semestre(final Date data) {
      return new Periodo(DateUtil.getInicioSemestre(data), DateUtil.getFinalSemestre(data));
   }

   public static Periodo mes(final Date data) {
      return new Periodo(DateUtil.getInicioMes(data), DateUtil.getFinalMes(data));
   }

   public static Periodo ano(final Date data) {
      return new Periodo(DateUtil.getInicioAno(data), DateUtil.getFinalAno(data));
   }

   public static Periodo cria(final TipoPeriodo tipo) {
      return cria(tipo, DateUtil.getDataAtual());
   }

   /**
    * Enum constants not listed here throw InvalidParameterException; a null tipo fails in the
    * switch itself.
    */
   public static Periodo cria(final TipoPeriodo tipo, final Date data) {
      switch (tipo) {
         case DIARIO:
            return dia(data);
         case SEMANAL:
            return semana(data);
         case MENSAL:
            return mes(data);
         case SEMESTRAL:
            return semestre(data);
         case ANUAL:
            return ano(data);
         default:
            throw new InvalidParameterException("Tipo desconhecido: " + tipo);
      }
   }

   public static Periodo diasRetroativos(final int dias) {
      return diasRetroativos(DateUtil.getDataAtual(), dias);
   }

   /**
    * Ends at data and starts dias days earlier, through DateUtil.decrementaDia.
    */
   public static Periodo diasRetroativos(final Date data, final int dias) {
      return new Periodo(DateUtil.decrementaDia(data, dias), data);
   }

   public static Periodo minimoMaximoPadrao() {
      return new Periodo(DateUtil.MINIMO_PADRAO, DateUtil.MAXIMO_PADRAO);
   }

   /**
    * Builds dd/MM/yyyy text from mes.comDoisDigitos and ano and parses it. The first fortnight
    * runs from day 01 to 15, and the second from day 16 to DateUtil.getFinalMes. Any other
    * quinzena value, null included, gives the whole month.
    */
   public static Periodo periodoCiclo(final Quinzena quinzena, final Meses mes, final Integer ano) {
      final String mesAno = mes.comDoisDigitos() + "/" + ano;

      if (quinzena == Quinzena.PRIMEIRA_QUINZENA) {
         final Date dataInicial = DateUtil.stringParaData("01/" + mesAno);
         final Date dataFinal = DateUtil.stringParaData("15/" + mesAno);

         return new Periodo(dataInicial, dataFinal);
      } else if (quinzena == Quinzena.SEGUNDA_QUINZENA) {
         final Date dataInicial = DateUtil.stringParaData("16/" + mesAno);
         final Date dataFinal = DateUtil.getFinalMes(dataInicial);

         return new Periodo(dataInicial, dataFinal);
      }

      return mes(DateUtil.stringParaData("01/" + mesAno));
   }

}
