/*
 * Numeric helpers for formatting, parsing and comparing values in Brazilian Portuguese
 * conventions, plus conversions to zero-padded, alphabetic and hexadecimal text. The comparisons
 * take an explicit tolerance or default to 0.005, half of 0.01, so values computed in double still
 * compare equal to two decimal places. Formatting goes through getFormat, which lazily builds one
 * pt-BR NumberFormat per number of decimals and keeps it in the static formats map shared by all
 * callers. Localized parsing is delegated to NumberConverterUtil.
 */
package com.ats.framework.util;

import com.ats.framework.faces.converter.util.NumberConverterUtil;
import com.google.common.base.Function;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NumberUtil {

    /**
     * Keyed by decimal count. Entries are created on first use, never removed, and each caller
     * receives its own copy.
     */
    private static Map<Integer, NumberFormat> formats = new HashMap<>();

    /**
     * Guava Function mapping null to 0L and other numbers through longValue, which drops any
     * fraction, so 2.9 becomes 2.
     */
    public static final Function<Number, Long> FUNCAO_LONG_NOT_NULL = new Function<Number, Long>() {
        @Override
        public Long apply(Number n) {
            return (n == null ? 0L : n.longValue());
        }
    };

    public static String strZero(long n, int digitos) {
        StringBuilder sb = new StringBuilder();
        String numero = "" + n;

        // Pads with zeros up to digitos characters and never truncates: strZero(42, 5) gives
        // "00042", while strZero(123456, 3) gives "123456".
        for (int i = numero.length(); i < digitos; i++) {
            sb.append('0');
        }

        sb.append(numero);

        return sb.toString();
    }

    /**
     * Coverte um inteiro para uma representação alfabética, expandindo para duas, três dimensões, etc, sendo que o
     * último inteiro é considerado unidade (exemplo: o 27 vira AA).
     *
     * @param n
     * @return
     * @throws UnsupportedOperationException
     */
    public static String baseAlfa(int n) {
        if (n < 0) {
            throw new UnsupportedOperationException("Converted number must be greater than zero.");
        }

        int iBase = 26;

        if (iBase > 36) {
            throw new UnsupportedOperationException("This JRE can't convert to radix greater than 36");
        }

        // Bijective base 26 with letters counting from A=1: n=1 gives "A", n=26 gives "Z", n=27
        // gives "AA" and n=703 gives "AAA".
        StringBuilder sb = new StringBuilder();

        for (int m = n; m > 0; m = (m - 1) / iBase) {
            sb.insert(0, (char) ('A' + (m - 1) % iBase));
        }

        return sb.toString();
    }

    /**
     * Coveter a string com base26 para em uma inteiro.
     *
     * @param s
     * @return
     */
    public static int baseAlfa(String s) {
        final char a = 'A';
        char[] chs = s.trim().toUpperCase().toCharArray();
        int n = 0;

        // Letters count from A=1. Each letter but the last adds its value and the running total is
        // then multiplied by 26, after which the last letter adds its value. "AA" gives 1*26+1 =
        // 27, "AAA" gives 703, and "C" gives 3. An empty or blank string fails at chs[0].
        if (chs.length > 1) {
            for (int i = 0; i < chs.length - 1; i++) {
                char ch = chs[i];
                n += ((ch - a) + 1);
                n *= 26;
            }

            n += (chs[chs.length - 1] - a);
            n += 1;
        } else {
            n = chs[0] - a + 1;
        }

        return n;
    }

    public static double aplicaPercentual(double numero, double percentual) {
        // percentual is in percent units: aplicaPercentual(200, 15) = 30.
        return (numero * percentual * 0.01);
    }

    /**
     * Desconta determinado percentual de um valor.
     *
     * @param numero
     * @param percentual
     * @return
     */
    public static double descontaPercentual(double numero, double percentual) {
        // descontaPercentual(200, 15) = aplicaPercentual(200, 85) = 170.
        return aplicaPercentual(numero, 100 - percentual);
    }

    /**
     * Checa se um número é igual ao outro, com determinada tolerância.
     *
     * @param n1
     * @param n2
     * @param tolerancia
     * @return
     */
    public static boolean igual(double n1, double n2, double tolerancia) {
        // The tolerance is inclusive, so a difference exactly equal to it still counts as equal.
        return (Math.abs(n1 - n2) <= tolerancia);
    }

    /**
     * Verifica se os números são iguais, com a mesma tolerância de 0.005.
     *
     * @param n1
     * @param n2
     * @return
     */
    public static boolean igual(double n1, double n2) {
        return igual(n1, n2, 0.005);
    }

    public static boolean zero(double n, double tolerancia) {
        return igual(n, 0, tolerancia);
    }

    public static boolean zero(double n) {
        return zero(n, 0.005);
    }

    /**
     * Checa se o número é menor ou igual a outro número, com determinada tolerância.
     *
     * @param n1
     * @param n2
     * @return
     */
    public static boolean menorIgual(double n1, double n2, double tolerancia) {
        // Rearranged, this is true when n1 <= n2 + tolerancia, so menorIgual(1.004, 1.0) is true
        // with the default tolerance.
        return (n2 - n1 + tolerancia >= 0);
    }

    /**
     * Verifica se o número é menor ou igual a outro número, com mesma tolerância de 0.005.
     *
     * @param n1
     * @param n2
     * @return
     * @see #menorIgual(double, double, double)
     */
    public static boolean menorIgual(double n1, double n2) {
        return menorIgual(n1, n2, 0.005);
    }

    /**
     * Verifica se o primeiro número é maior ou igual ao segundo.
     *
     * @param n1
     * @param n2
     * @param tolerancia
     * @return
     */
    public static boolean maiorIgual(double n1, double n2, double tolerancia) {
        // True when n1 >= n2 - tolerancia, so maiorIgual(0.996, 1.0) is true with the default
        // tolerance.
        return (n1 - n2 + tolerancia >= 0);
    }

    /**
     * Verifica se o primeiro número é maior ou igual ao segundo, com mesma tolerância de 0.005.
     *
     * @param n1
     * @param n2
     * @return
     * @see #maiorIgual(double, double, double)
     */
    public static boolean maiorIgual(double n1, double n2) {
        return maiorIgual(n1, n2, 0.005);
    }

    public static boolean entre(double n, double min, double max) {
        // Inclusive at both ends and with no tolerance, unlike the comparisons above.
        return (n >= min && n <= max);
    }

    /**
     * Arredonda um valor double para determinada quantidade de casas decimais.
     *
     * @param n
     * @param decimais
     * @return
     */
    public static double toFixed(double n, int decimais) {
        double mul = Math.pow(10, decimais);
        // The 1e-7 nudge lets values whose binary form sits just below a half round up. For
        // example, 1.005 * 100 is 100.49999999999999, which becomes 100.5000001, rounds to 101 and
        // gives 1.01.
        double res = ((double) Math.round((n * mul) + 0.0000001)) / mul;

        return res;
    }

    /**
     * Formata o valor passado como valor monetário.
     *
     * @param valor
     * @return
     */
    public static String formatMoney(double valor) {
        return formatNumber(valor, 2);
    }

    /**
     * Formata o valor passado como percentual.
     *
     * @param valor
     * @return
     */
    public static String formatPercent(double valor) {
        return formatNumber(valor, 2);
    }

    /**
     * Formata o valor para determinada quantidade de dígitos decimais, baseado na localidade definida.
     *
     * @param valor
     * @param decimais
     * @return
     */
    public static String formatNumber(double valor, int decimais) {
        // With pt-BR symbols, a dot groups thousands and a comma marks decimals, so
        // formatNumber(1234.5, 2) yields "1.234,50".
        return getFormat(decimais).format(valor);
    }

    public static double fromLocalizedString(String s) {
        return NumberConverterUtil.converteDouble(s);
    }

    public static long longFromLocalizedString(String s) {
        // Math.round rounds halves upward, so a parsed 2.5 becomes 3.
        return Math.round(fromLocalizedString(s));
    }

    /**
     * Monta a máscara de formatação numérica com a quantidade de dígitos inteiros e decimais informada.
     *
     * @param inteira
     * @param decimal
     * @return
     */
    public static String montaMascara(int inteira, int decimal) {
        StringBuilder sb = new StringBuilder();

        // A ',' goes after each '#' whose position i, counted from the right, is a multiple of 3.
        // The last integer digit is always '0' so that zero still prints, and montaMascara(3, 2)
        // gives "##0.00".
        for (int i = inteira - 1; i > 0; i--) {
            sb.append('#');

            if (i % 3 == 0) {
                sb.append(',');
            }
        }

        sb.append('0');

        if (decimal > 0) {
            sb.append('.');

            for (int i = 0; i < decimal; i++) {
                sb.append('0');
            }
        }

        return sb.toString();
    }

    /**
     * Converte uma lista de Strings localizadas em uma lista de números.
     *
     * @param strings
     * @return
     */
    public static List<Double> fromLocalizedStringList(List<String> strings) {
        if (strings == null) {
            // A null list gives null, not an empty list. Each element is parsed by
            // fromLocalizedString in order.
            return null;
        }

        List<Double> lista = new ArrayList<>(strings.size());

        for (String s : strings) {
            lista.add(fromLocalizedString(s));
        }

        return lista;
    }

    /**
     * Coveteo um array de bytes para uma string hexadecimal.
     *
     * @param ba
     * @return
     */
    public static char[] toHex(byte... ba) {
        char[] ca = new char[2 * ba.length];

        for (int i = 0, j = 0; i != ba.length; ++i) {
            byte b = ba[i];

            // The 0x0f mask drops the sign bits that >> copies from a negative byte, so -1 (0xFF)
            // yields 15 twice and prints as "FF". Each byte yields two uppercase characters.
            ca[j++] = hexNibble((b >> 4) & 0x0f);
            ca[j++] = hexNibble(b & 0x0f);
        }

        return ca;
    }

    public static byte[] fromHex(char... ca) {
        // ca.length / 2 rounds down, so the last character of an odd-length input is ignored. Each
        // pair is parsed in base 16 in either case, so "FF" becomes 255 and the byte cast turns it
        // into -1.
        byte[] ba = new byte[ca.length / 2];

        for (int i = 0, j = 0; i != ba.length; ++i) {
            String s = new String(ca, j, 2);
            ba[i] = (byte) Integer.parseInt(s, 16);
            j += 2;
        }

        return ba;
    }

    /**
     * Converte uma String para um número com ponto flutuante de dupla precisão.
     * <p/>
     * Esse método remove os pontos (.) separadores de unidade de milhar do número.
     * Ele também converte a vírgula (,) para ponto (.), que representa a unidade decimal.
     * @param s
     * @return
     */
    public static Double parseDouble(String s) {
        // Dots are removed as thousands separators before the comma becomes the decimal point.
        // "1.234,56" therefore becomes "1234.56", or 1234.56, and "1.5" is read as 15.
        return NullUtil.isEmpty(s) ? null : Double.parseDouble(s.trim().replace(".", "").replace(',', '.'));
    }

    /**
     * Converte uma String para um número inteiro de 64 bits.
     *
     * @param s
     * @return
     */
    public static Long parseLong(String s) {
        // Only dots are removed, so any other separator or whitespace reaches Long.parseLong
        // unchanged.
        return NullUtil.isEmpty(s) ? null : Long.parseLong(s.replace(".", ""));
    }

    /**
     * Converte uma String para um número inteiro de 32 bits.
     *
     * @param s
     * @return
     */
    public static Integer parseInt(String s) {
        return NullUtil.isEmpty(s) ? null : Integer.parseInt(s.replace(".", ""));
    }

    private static char hexNibble(int b) {
        // Maps 0 to 9 onto '0' to '9' and 10 to 15 onto 'A' to 'F'.
        return (char) (b < 10 ? ('0' + b) : ('A' + b - 10));
    }

    /**
     * Cria um NumberFormat para números decimais, guarda em cache o resultado e entrega uma cópia a cada chamada.
     *
     * @param decimais
     * @return
     */
    public static synchronized NumberFormat getFormat(int decimais) {
        NumberFormat format = formats.get(decimais);

        if (format == null) {
            format = DecimalFormat.getInstance(new Locale("pt", "BR"));
            // Equal minimum and maximum fraction digits keep trailing zeros and round any extra
            // digits, using DecimalFormat's default HALF_EVEN mode.
            format.setMinimumFractionDigits(decimais);
            format.setMaximumFractionDigits(decimais);
            formats.put(decimais, format);
        }

        return (NumberFormat) format.clone();
    }

    public static double somaDoubles(Number... numbers) {
        double total = 0.0;

        // Null entries are skipped, and a call with no arguments returns 0.0.
        for (Number n : numbers) {
            if (n != null) {
                total += n.doubleValue();
            }
        }

        return total;
    }

    public static double log(double numero, double base) {
        // Change of base, so log(8, 2) is about 3. Math.log gives NaN for negative input and
        // -Infinity for zero.
        return Math.log(numero) / Math.log(base);
    }

    public static double log2(double numero) {
        return log(numero, 2);
    }

    public static Integer nullableInteger(Number n) {
        // intValue drops any fraction, so 3.9 becomes 3.
        return n == null ? null : n.intValue();
    }

    public static Long nullableLong(Number n) {
        return n == null ? null : n.longValue();
    }

}
