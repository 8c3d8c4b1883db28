/*
 * Null-tolerant helpers that replace a null with a default value, test for null or emptiness, or
 * reject a null with an exception. The NotNull methods return a non-null argument untouched, so
 * callers get back the same instance and any change to it reaches the original. The list and
 * iterable variants that fall back to Collections.EMPTY_LIST return one shared unmodifiable list.
 * collectionNotNull, listNotNull and setNotNull instead create a new mutable collection on each
 * null call.
 */
package com.ats.framework.util;

import com.ats.framework.exception.ValidationException;
import com.google.common.collect.Iterables;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Seu intuito é centralizar tratamento para objetos nulos, tanto para conversão quanto para verificação.
 */
public class NullUtil {

    private NullUtil() {
    }

    public static boolean booleanNotNull(Boolean b, boolean def) {
        // def is used only when b is null; otherwise b is unboxed as is.
        return b == null ? def : b;
    }

    public static Boolean booleanNotNull(Boolean b) {
        return booleanNotNull(b, false);
    }

    public static String stringNotNull(final String s) {
        String x = s;

        if (x == null) {
            x = "";
        }

        return x;
    }

    public static String stringNotNull(final Object o) {
        Object x = o;

        if (x == null) {
            x = "";
        }

        // A non-null argument goes through its own toString, so the result depends on that class's
        // implementation.
        return x.toString();
    }

    public static Integer integerNotNull(Integer i) {
        return integerNotNull(i, 0);
    }

    public static Integer integerNotNull(Integer i, int defaultValue) {
        return (i == null) ? defaultValue : i;
    }

    public static Long longNotNull(Long i) {
        Long x = i;

        if (x == null) {
            x = 0L;
        }

        return x;
    }

    public static Double doubleNotNull(Number d) {
        // The int literal 0 is promoted to double in the conditional, so null gives 0.0.
        return d == null ? 0 : d.doubleValue();
    }

    public static Double doubleNotNull(Number d, double padrao) {
        return d == null ? padrao : d.doubleValue();
    }

    public static BigDecimal bigDecimalNotNull(BigDecimal d) {
        BigDecimal x = d;

        if (x == null) {
            // BigDecimal.valueOf(0.0) has scale 1, so this default is not equal to BigDecimal.ZERO
            // under equals, though compareTo treats the two as equal.
            x = BigDecimal.valueOf(0.0);
        }

        return x;
    }

    public static BigInteger bigIntegerNotNull(BigInteger d) {
        BigInteger x = d;

        if (x == null) {
            x = BigInteger.valueOf(0);
        }

        return x;
    }

    public static <T> Collection<T> collectionNotNull(Collection<T> collection) {
        Collection<T> x = collection;

        if (x == null) {
            x = new ArrayList<>();
        }

        return x;
    }

    /**
     * Retorna o parâmetro convertido em uma lista, retornando uma nova lista vazia no parâmetro for nulo.
     *
     * @param list
     * @param <T>
     * @return
     */
    public static <T> List<T> listNotNull(List<T> list) {
        List<T> x = list;

        if (x == null) {
            x = new ArrayList<>();
        }

        return x;
    }

    public static <T> Set<T> setNotNull(Set<T> set) {
        Set<T> x = set;

        if (x == null) {
            x = new HashSet<>();
        }

        return x;
    }

    public static <T> List<T> immutableListNotNull(List<T> list) {
        // EMPTY_LIST is a raw, shared, unmodifiable list, so add or remove on the returned list
        // throws UnsupportedOperationException.
        return list == null ? java.util.Collections.EMPTY_LIST : list;
    }

    public static <T> Iterable<T> iterableNotNull(Iterable<T> iterable) {
        return iterable == null ? Collections.EMPTY_LIST : iterable;
    }

    /**
     * Retorna o parâmetro convertido em uma lista, retornando emptyList (uma lista imutável) no parâmetro for nulo.
     *
     * @param list
     * @param <T>
     * @return
     */
    public static <T> List<T> readonlyListNotNull(List<T> list) {
        // Behaves exactly like immutableListNotNull.
        return list == null ? java.util.Collections.EMPTY_LIST : list;
    }

    public static <T> T notNull(final T t, final String mensagem) {
        T x = t;

        if (x == null) {
            // Unlike checa, this throws ValidationException and passes the caller's message
            // through unchanged.
            throw new ValidationException(mensagem);
        }

        return x;
    }

    /**
     * Verifica se a String é nula ou vazia.
     *
     * @param s
     * @return Se a String é nula ou vazia (se possui apenas espaços em branco).
     */
    public static boolean isEmpty(String s) {
        // Because of trim, a string made only of spaces counts as empty.
        return s == null || "".equals(s.trim());
    }

    /**
     * Verifica se a coleção é nula ou vazia.
     *
     * @param col
     * @return Se a coleção é nula ou vazia.
     */
    public static boolean isEmpty(Collection<?> col) {
        return (col == null || col.isEmpty());
    }

    public static boolean isEmpty(Iterable<?> col) {
        // Guava's Iterables.isEmpty uses isEmpty on collections and otherwise asks the iterator
        // for at most one element.
        return (col == null || Iterables.isEmpty(col));
    }

    /**
     * Verifica se o array é nulo ou vazio.
     *
     * @param array
     * @return Se o array é nulo ou vazio.
     */
    public static boolean isEmpty(Object[] array) {
        return (array == null || array.length == 0);
    }

    /**
     * Verifica se um mapa é nulo ou vazio.
     *
     * @param mapa
     * @return Se o mapa está nulo ou vazio.
     */
    public static boolean isEmpty(Map<?, ?> mapa) {
        return (mapa == null || mapa.isEmpty());
    }


    public static int length(Collection<?> colecao) {
        return colecao == null ? 0 : colecao.size();
    }

    public static int length(Object[] array) {
        return array == null ? 0 : array.length;
    }

    public static int length(String string) {
        return string == null ? 0 : string.length();
    }

    /**
     * Retorna o primeiro valor não nulo encontrado, ou null caso tudo for nulo.
     *
     * @param valores
     * @param <T>
     * @return
     */
    @SafeVarargs
    public static <T> T coalesce(T... valores) {
        // Arguments are checked left to right, so coalesce(null, "a", "b") returns "a".
        for (T t : valores) {
            if (t != null) {
                return t;
            }
        }

        return null;
    }

    /**
     * Compara dois objetos, considerando-os iguais quando ambos são nulos.
     *
     * @param primeiro
     * @param segundo
     * @return
     */
    public static boolean nullEquals(Object primeiro, Object segundo) {
        if (primeiro == null && segundo == null) {
            return true;
        } else if (primeiro != null && segundo != null) {
            return primeiro.equals(segundo);
        } else {
            return false;
        }
    }

    /**
     * Retorna true se os dois parametros são nulos, null se os dois parametros não são nulos, ou false se apenas
     * um deles é nulo.
     *
     * @param primeiro
     * @param segundo
     * @return
     */
    public static Boolean meioNulo(Object primeiro, Object segundo) {
        if (primeiro == null && segundo == null) {
            return true;
        } else if (primeiro != null && segundo != null) {
            // Callers must not unbox this result directly, since a Boolean null here would throw
            // NullPointerException.
            return null;
        } else {
            return false;
        }
    }

    /**
     * Checa se o parâmetro é nulo ou não, o retornando quando não forem nulos, ou lançando uma exceção.
     *
     * @param t
     * @param descricao
     * @param <T>
     * @return
     */
    public static <T> T checa(T t, String descricao) {
        if (t == null) {
            // descricao is spliced into a fixed message, so checa(x, "pedido") reports that the
            // value of pedido is null.
            throw new IllegalStateException("O valor de " + descricao + " está nulo em um momento onde ele não deveria estar.");
        }

        return t;
    }

    public static boolean equals(Object o1, Object o2) {
        // XOR is true exactly when one side is null, which makes the result false. Past this test,
        // both arguments are either null or non-null.
        if (o1 == null ^ o2 == null) {
            return false;
        }

        // Identical references, including two nulls, skip equals. As a result, equals is only ever
        // called on a non-null o1.
        if (o1 != o2) {
            if (!o1.equals(o2)) {
                return false;
            }
        }

        return true;
    }

    public static boolean nenhumNulo(Object... objects) {
        // An empty argument list returns true.
        for (Object o : objects) {
            if (o == null) {
                return false;
            }
        }

        return true;
    }
}
