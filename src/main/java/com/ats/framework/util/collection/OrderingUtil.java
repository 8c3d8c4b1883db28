/*
 * Builds Guava Orderings from bean properties read through ClassUtil getters, from a function and
 * comparator pair, or from an explicit list of values. ordenadoPor chains per-field orderings with
 * Ordering.compound. daPropriedade turns a named property into a function and hands it to
 * onResultOf. dasPropriedadesFilhasDe combines both, comparing beans by a property whose own
 * fields are ordered by ordenadoPor.
 */
package com.ats.framework.util.collection;

import com.ats.framework.util.ClassUtil;
import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.collect.Ordering;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * métodos úteis para criação de {@link Ordering}s do Google.
 *
 */
public class OrderingUtil {

    /**
     * Construtor privado.
     */
    private OrderingUtil() {
    }

    /**
     * Cria uma ordenação a partir da lista fornecida. A ordenação será feita considerando cada
     * elemento da entrada aplicando a função, supondo que cada elemento da entrada
     * implemente {@link Comparable}, e realizando a comparação desses elementos resultantes
     * da aplicação da função.
     *
     * @param classe classe dos elementos a serem ordenados
     * @param nomesCampos nome dos campos que cada um implementa {@link Comparable} e a serem usados para ordenar
     * @param <T> classe dos elementos da entrada/saída
     * @return ordenação que aplica a função a cada elemento da entrada e compara tais elementos
     */
    public static <T> Ordering<T> ordenadoPor(Class<?> classe, String... nomesCampos) {
        List<Ordering<T>> lista = new ArrayList<>(nomesCampos.length);
        for (String nomeCampo: nomesCampos) {
            // Each field is read as a Comparable, so the field types must implement Comparable;
            // the values of two elements are compared through compareTo.
            Function<T, Comparable<?>> getter = ClassUtil.getter(classe, Comparable.class, nomeCampo);
            // nullsFirst places elements whose field is null before the others, the opposite of
            // CollectionUtil.ordenaPor, which puts nulls last.
            lista.add(Ordering.<Comparable<?>> natural().nullsFirst().onResultOf(getter));
        }
        // Compound tries fields in the given order and falls to the next only on a tie. With no
        // field names every pair compares equal.
        return Ordering.compound(lista);
    }

    /**
     * Cria uma ordenação a partir da lista fornecida. A ordenação será feita considerando cada
     * elemento da entrada aplicando a função, e realizando a comparação desses elementos resultantes
     * da aplicação da função.
     *
     * @param funcao função a ser aplicada a cada elemento da entrada
     * @param comparadorResultado comparador responsável por comparar cada elemento resultante da aplicação da função
     * @param <F> classe dos elementos da entrada
     * @param <T> classe dos elementos resultantes da aplicação da função
     * @return ordenação que aplica a função a cada elemento da entrada e compara tais elementos
     */
    public static <F, T> Ordering<F> onResultOf(
            final Function<F, ? extends T> funcao, final Comparator<T> comparadorResultado
    ) {
        return Ordering.from(new Comparator<F>() {

            @Override
            public int compare(F f1, F f2) {
                // The function runs on both sides of every comparison and its results are not
                // cached, so sorting applies it twice per comparison made.
                T t1 = funcao.apply(f1);
                T t2 = funcao.apply(f2);
                return comparadorResultado.compare(t1, t2);
            }
        });
    }

    /**
     * Cria uma ordenação para uma classe a partir de uma de suas propriedades.
     *
     * @param tipoBean tipo do bean contendo a propriedade
     * @param nomePropriedade nome da propriedade a ser ordenada
     * @param tipoPropriedade tipo da propriedade a ordenada
     * @param comparadorPropriedade comparador do {@code tipoPropriedade}
     * @param <F> classe dos elementos da entrada (que possuem a propriedade)
     * @param <T> classe da propriedade
     * @return ordenação de acordo com a propriedade
     */
    public static <F, T> Ordering<F> daPropriedade(
            final Class<F> tipoBean,
            final String nomePropriedade,
            final Class<T> tipoPropriedade,
            final Comparator<T> comparadorPropriedade
    ) {
        // The getter is resolved once here and reused by every comparison of the returned
        // ordering.
        Function<F, T> getter = ClassUtil.getter(tipoBean, tipoPropriedade, nomePropriedade);
        return onResultOf(getter, comparadorPropriedade);
    }
    
    /**
     * Cria uma ordenação para uma classe a partir de uma de suas propriedades.
     *
     * @param tipoBean tipo do bean contendo a propriedade
     * @param nomePropriedade nome da propriedade-lista a ser ordenada
     * @param tipoPropriedade tipo a propriedade-interna a ordenada
     * @param propriedadesFilhas propriedades-filhas da propriedade-interna para ordenacao
     * @param <F> classe dos elementos da entrada (que possuem a propriedade)
     * @param <T> classe da propriedade
     * @return ordenação de acordo com a primeira lista e as sublistas
     */
    public static <F, T> Ordering<F> dasPropriedadesFilhasDe(
            final Class<F> tipoBean,
            final String nomePropriedade,
            final Class<T> tipoPropriedade,
            final String... propriedadesFilhas
    ) {
        // An ordering over the property's own fields serves as the comparator for that property,
        // so beans are compared by those fields in the order given in propriedadesFilhas.
        Comparator<T> comparadorPropriedade = ordenadoPor(tipoPropriedade, propriedadesFilhas);
        return daPropriedade(tipoBean, nomePropriedade, tipoPropriedade, comparadorPropriedade);
    }

    
    /**
     * Cria um {@link Ordering} que dispõe os elementos exatamente na ordem em que aparecem em {@code valores}.
     *
     * @param valores exemplo de ordenação
     * @param <T> classe dos itens a serem ordenados
     * @return {@link Ordering} solicitado
     */
    public static <T> Ordering<T> exatamenteNaOrdem(T... valores) {
        // Each value maps to its position starting at 1. A repeated value keeps its last position,
        // so (A, B, A) gives A→3, B→2.
        Map<T, Integer> ordem = new HashMap<>();
        int pos = 1;
        for (T valor : valores) {
            ordem.put(valor, pos++);
        }
        // After the loop pos is n + 1, so values not listed get n + 2 and sort after all listed
        // ones, tying among themselves. For (A, B, C) the ranks are 1, 2, 3, and anything else
        // gets 5. HashMap accepts a null key, so a null in valores is placed at its listed
        // position.
        return Ordering.<Integer>natural().nullsLast().onResultOf(Functions.forMap(ordem, pos + 1));
    }
}
