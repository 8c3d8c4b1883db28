/*
 * Normalizes numbers to fixed scales for money (2 decimals), quantities (6) and unit prices (4),
 * and does percentage, proportion, comparison and formatting arithmetic on them. Each typed helper
 * sends its input to one of the two valueOf(…, int) overloads. BigDecimal inputs are only
 * rescaled, while other Number inputs go through double. Null inputs become a zero of the matching
 * scale rather than null. The percentage helpers all end in percent(BigDecimal, BigDecimal), which
 * keeps the base's scale.
 */
package com.ats.framework.util;

import com.google.common.base.Function;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Classe de métodos utilitários para BigDecimal
 */
public class BigDecimalUtil {

    private BigDecimalUtil() {
        super();
    }

    /**
     * Zero at scale 2 is the null fallback for money and percentages. The sign tests also compare
     * against it, which works at any scale because compareTo ignores scale.
     */
    public static final BigDecimal ZERO = BigDecimal.ZERO.setScale(2);

    public static final BigDecimal CEM = new BigDecimal(100).setScale(2);

    public static final BigDecimal UM_CENTESIMO = new BigDecimal("0.01");

    /** Escala utilizada para quantidade. */
    public static final int QUANTIDADE_ESCALA = 6;

    public static final BigDecimal QUANTIDADE_ZERO = BigDecimal.ZERO.setScale(QUANTIDADE_ESCALA);

    public static final int VALOR_UNITARIO_ESCALA = 4;

    public static final BigDecimal VALOR_UNITARIO_ZERO = BigDecimal.ZERO.setScale(VALOR_UNITARIO_ESCALA);

    /** Objetos utilitários reutilizáveis. */
    public static final Function<Number, BigDecimal> FUNCAO_CURRENCY = new Function<Number, BigDecimal>() {

        @Override
        public BigDecimal apply(Number n) {
            // The argument is typed as Number here, so even a BigDecimal passed to this function
            // takes the double-based overload.
            return BigDecimalUtil.currency(n);
        }
    };

    /**
     * @return Número com escala corrigida para valores monetários. Mais eficiente que <code>valueOf()</code>.
     */
    public static BigDecimal currency(BigDecimal n) {
        // Rescales with HALF_UP only when the scale differs, so an input already at scale 2 is
        // returned as the same instance.
        return n == null ? ZERO : valueOf(n, 2);
    }

    /**
     * @return Número com escala corrigida para valores monetários.
     */
    public static BigDecimal currency(Number d) {
        return d == null ? ZERO : valueOf(d, 2);
    }

    /**
     * Retorna um valor monetário de forma customizada.
     *
     * @param quantidadeDecimais Quantidade de casas decimais.
     */
    public static BigDecimal currency(Number d, int quantidadeDecimais) {
        // Null still yields ZERO at scale 2, whatever quantidadeDecimais asks for.
        return d == null ? ZERO : valueOf(d, quantidadeDecimais);
    }

    /**
     * @return Número com escala corrigida para valores de quantidade. Mais eficiente que <code>valueOf()</code>.
     */
    public static BigDecimal quantity(BigDecimal n) {
        return n == null ? QUANTIDADE_ZERO : valueOf(n, QUANTIDADE_ESCALA);
    }

    /**
     * @return Número com escala corrigida para valores de quantidade.
     */
    public static BigDecimal quantity(Number d) {
        return d == null ? QUANTIDADE_ZERO : valueOf(d, QUANTIDADE_ESCALA);
    }

    /**
     * @return Número com escala corrigida para valores monetários. Mais eficiente que <code>valueOf()</code>.
     */
    public static BigDecimal unitaryPrice(BigDecimal n) {
        return n == null ? VALOR_UNITARIO_ZERO : valueOf(n, VALOR_UNITARIO_ESCALA);
    }

    /**
     * @return Número com escala corrigida para valores monetários.
     */
    public static BigDecimal unitaryPrice(Number d) {
        return d == null ? VALOR_UNITARIO_ZERO : valueOf(d, VALOR_UNITARIO_ESCALA);
    }

    /**
     * @return Valor percentual. Escala será igual a moeda.
     * @see BigDecimalUtil#currency(Number)
     */
    public static BigDecimal percent(BigDecimal n) {
        return currency(n);
    }

    /**
     * @see BigDecimalUtil#currency(Number)
     */
    public static BigDecimal percent(Number d) {
        return currency(d);
    }

    /**
     * Calcula um percentual de um valor.
     *
     * @param base Valor base.
     * @param percentual Percentual a ser calculado.
     * @return <code>base * percentual / 100</code>.
     */
    public static BigDecimal percent(BigDecimal base, BigDecimal percentual) {
        if (base == null || percentual == null)
            return base;
        // A null base returns null, and a null percentual returns the base unchanged. For base
        // 200.00 and percentual 15.00, the product is 3000.0000 (scale 4). Dividing by CEM keeps
        // the dividend's scale, giving 30.0000, and setScale brings it back to the base's scale,
        // 30.00.
        return base.multiply(percentual).divide(CEM, RoundingMode.HALF_UP).setScale(base.scale(), RoundingMode.HALF_UP);
    }

    /** @see BigDecimalUtil#percent(BigDecimal, BigDecimal) */
    public static BigDecimal percent(BigDecimal base, Number percentual) {
        // The Number percentual is first rounded to 2 decimals through the double path.
        return percentual == null ? base : percent(base, percent(percentual));
    }

    /**
     * Calcula o percentual de desconto aplicado sobre um valor.
     *
     * @param base Valor base.
     * @param percentual Percentual de desconto a ser calculado.
     * @return <code>base * (100 - percentual) / 100</code>.
     */
    public static BigDecimal discountPercent(BigDecimal base, BigDecimal percentual) {
        // The discount is computed as the percentage left over. For base 200.00 and a discount of
        // 10, 100 − 10 = 90 gives 180.00.
        return percentual == null ? base : percent(base, CEM.subtract(percentual));
    }

    /** @see BigDecimalUtil#discountPercent(BigDecimal, BigDecimal) */
    public static BigDecimal discountPercent(BigDecimal base, Number percentual) {
        return percentual == null ? base : discountPercent(base, percent(percentual));
    }

    /**
     * Calcula o percentual de incremento aplicado sobre um valor.
     *
     * @param base Valor base.
     * @param acrescimoPercentual Percentual de acréscimo a ser calculado.
     * @return <code>base * (100 + percentual) / 100</code>.
     */
    public static BigDecimal addPercent(BigDecimal base, BigDecimal acrescimoPercentual) {
        // For base 200.00 and an increase of 5, 105% of the base gives 210.00.
        return acrescimoPercentual == null ? base : percent(base, CEM.add(acrescimoPercentual));
    }

    /** @see BigDecimalUtil#addPercent(java.math.BigDecimal, java.math.BigDecimal) */
    public static BigDecimal addPercent(BigDecimal base, Number acrescimoPercentual) {
        return acrescimoPercentual == null ? base : addPercent(base, percent(acrescimoPercentual));
    }

    /**
     * @return O percentual de <code>valor</code> em relação a <code>base</code>. Com escala 2.
     */
    public static BigDecimal percentOf(BigDecimal valor, BigDecimal base) {
        // A null or zero base returns ZERO, which avoids division by zero. For valor 30 and base
        // 200, 3000 / 200 gives 15.00.
        return isEmpty(base) ? ZERO : valor.multiply(CEM).divide(base, 2, RoundingMode.HALF_UP);
    }

    /**
     * Calcula o produto y * a / b com a escala informada.
     *
     * @param y Valor base
     * @param a Numerador
     * @param b Denominador
     */
    public static BigDecimal proportion(BigDecimal y, BigDecimal a, BigDecimal b, int escala) {
        // The scale is fixed by escala, not by the operands. A zero b makes BigDecimal.divide
        // throw ArithmeticException.
        return y.multiply(a).divide(b, escala, RoundingMode.HALF_UP);
    }

    /**
     * Retorna o próprio objeto <code>n</code>.
     *
     * @return Número com exatamente a mesma escala que a original.
     */
    public static BigDecimal valueOf(BigDecimal n) {
        return n;
    }

    /**
     * @param s String possivelmente com '.' como separador de milhar e ',' como separador decimal. Ex: 1234,56
     * @return BigDecimal com escala inferida a partir da string.
     */
    public static BigDecimal valueOf(String s) {
        // All dots are stripped before the comma becomes the decimal point, so "1.234,56" becomes
        // "1234.56". The input must therefore use a comma for decimals.
        return s == null ? null : new BigDecimal(s.replace(".", "").replace(",", "."));
    }

    /**
     * @param n NUmero a ser transformado em BigDecimal
     * @param decimais Escala (casas decimais) a ser aplicada no valor resultante.
     * @return A melhor versão possível de BigDecimal para o objeto recebido.
     */
    public static BigDecimal valueOf(BigDecimal n, int decimais) {
        return n == null ? null : (n.scale() != decimais ? n.setScale(decimais, RoundingMode.HALF_UP) : n);
    }

    /** @see BigDecimalUtil#valueOf(java.math.BigDecimal, int) */
    public static BigDecimal valueOf(Number n, int decimais) {
        // Converting through double brings in binary error. For example, 2.675 as a double is
        // slightly below 2.675. Rounding first to decimais+4 (2.675000) and then to decimais gives
        // 2.68, whereas rounding straight to 2 decimals would give 2.67.
        return n == null ? null : new BigDecimal(n.doubleValue()).setScale(decimais + 4, RoundingMode.HALF_UP).setScale(decimais, RoundingMode.HALF_UP);
    }

    public static int compare(BigDecimal n1, BigDecimal n2) {
        return n1.compareTo(n2);
    }

    public static int compare(BigDecimal n1, Number d2) {
        // d2 is rounded to n1's scale before comparing, so with n1 at scale 2, 1.004 compares
        // equal to 1.00.
        return n1.compareTo(valueOf(d2, n1.scale()));
    }

    public static int compare(Number d1, BigDecimal n2) {
        return valueOf(d1, n2.scale()).compareTo(n2);
    }

    public static boolean equals(BigDecimal n1, BigDecimal n2) {
        Boolean b = NullUtil.meioNulo(n1, n2);
        // When meioNulo returns null, the values are compared with compareTo, so 1.0 equals 1.00.
        // Otherwise its result is returned as given.
        return b == null ? compare(n1, n2) == 0 : b;
    }

    public static boolean equals(BigDecimal n1, Number d2) {
        Boolean b = NullUtil.meioNulo(n1, d2);
        return b == null ? compare(n1, d2) == 0 : b;
    }

    public static boolean equals(Number d1, BigDecimal n2) {
        Boolean b = NullUtil.meioNulo(d1, n2);
        return b == null ? compare(d1, n2) == 0 : b;
    }

    public static boolean isPositive(BigDecimal n) {
        return n != null && n.compareTo(ZERO) > 0;
    }

    public static boolean isNegative(BigDecimal n) {
        return n != null && n.compareTo(ZERO) < 0;
    }

    public static boolean isZero(BigDecimal n) {
        return n != null && n.compareTo(ZERO) == 0;
    }

    public static boolean isNull(BigDecimal n) {
        return n == null;
    }

    public static boolean isEmpty(BigDecimal n) {
        return isNull(n) || isZero(n);
    }

    public static boolean maiorQueZero(BigDecimal n) {
        // Holds exactly when isPositive does, since a positive value is neither null nor zero.
        return !isNull(n) && !isZero(n) && isPositive(n);
    }

    public static boolean percentualMaiorQueCem(BigDecimal n) {
        // percent(n) rounds to 2 decimals first, so 100.004 becomes 100.00 and is not greater than
        // 100, while 100.005 becomes 100.01 and is.
        return maiorQueZero(n) && percent(n).compareTo(CEM) > 0;
    }

    /**
     * @return <code>n >= minimo && n <= maximo</code>.
     */
    public static boolean between(BigDecimal n, BigDecimal minimo, BigDecimal maximo) {
        // Both bounds are inclusive, and a null argument throws.
        return n.compareTo(minimo) >= 0 && n.compareTo(maximo) <= 0;
    }

    public static String format(BigDecimal n) {
        // Formats with exactly as many decimals as n already carries.
        return format(n, n.scale());
    }

    public static String format(BigDecimal n, int decimais) {
        return NumberUtil.getFormat(decimais).format(n);
    }

    public static String formatCurrency(Number n) {
        return format(currency(n));
    }

    public static String formatPercent(Number n) {
        return format(percent(n));
    }

    public static BigDecimal add(BigDecimal... ns) {
        // The total starts at scale 0, so the result's scale is the largest scale among the
        // inputs. An empty or all-null argument list yields 0 at scale 0.
        BigDecimal total = BigDecimal.ZERO;
        for (BigDecimal n : ns) {
            if (n == null)
                continue;
            total = total.add(n);
        }
        return total;
    }
}
