/*
 * Derives a new FaixaValores by passing both the start and the end of an existing range through
 * one function; currency is transforma with BigDecimalUtil.FUNCAO_CURRENCY.
 */
package com.ats.framework.model.util;

import com.ats.framework.model.pojo.FaixaValores;
import com.ats.framework.util.BigDecimalUtil;
import com.google.common.base.Function;

import java.math.BigDecimal;

public class FaixaValoresUtil {

   private FaixaValoresUtil() {
   }

   public static FaixaValores<BigDecimal> currency(final FaixaValores<? extends Number> original) {
      return transforma(original, BigDecimalUtil.FUNCAO_CURRENCY);
   }

   public static <F, T> FaixaValores<T> transforma(final FaixaValores<? extends F> original, final Function<F, T> transformacao) {
      // The start is converted before the end.
      return new FaixaValores<>(transformacao.apply(original.getInicio()), transformacao.apply(original.getFim()));
   }

}
