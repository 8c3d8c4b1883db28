/*
 * Static helpers for object arrays: building a typed array from a collection, filtering,
 * concatenating, null-tolerant element access, converting numbers to an int array, and copying
 * without nulls. filter goes through CollectionUtil.filtra and then back through toArray, and
 * copyWithoutNulls also ends in toArray. The runtime component type of every array built here
 * therefore comes from a Class argument or from the input array, never from the generic type.
 */
package com.ats.framework.util.collection;

import com.ats.framework.util.NullUtil;
import com.google.common.base.Predicate;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;

/**
 * Métodos úteis para manipulação de arrays.
 *
 */
public class ArrayUtil {

    /**
     * Construtor privado.
     */
    private ArrayUtil() {
    }

    /**
     * Converte o {@code collection} ({@link Collection}) para array.
     *
     * @param collection collection a ser convertida em array
     * @param classe classe do item do array
     * 
     * @return o array com os objetos da collection
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] toArray(Collection<? extends T> collection, Class<T> 
classe) {
        // Sizing the new array to collection.size() lets toArray fill it in place. Its runtime
        // type is classe, so String.class yields a real String[] rather than an Object[].
        return collection.toArray((T[]) Array.newInstance(classe, 
collection.size()));
    }
    
    /**
     * Filtra os itens de um array com base em uma {@link Predicate}
     * @param original array original
     * @param condicao condição
     * @return o array filtrado
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] filter(T[] original, Predicate<T> condicao) {
        List<T> colecao = CollectionUtil.filtra(Arrays.asList(original), condicao);
        // The component type is read from the input array at runtime, so filtering an Integer[]
        // returns an Integer[].
        return toArray(colecao, (Class<T>) original.getClass().getComponentType());
    }

    /**
     * Concatena vários arrays
     * @param arrays arrays a ser concatenado
     * @return o array completo
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] concat(T[]... arrays) {
        // Arrays are appended left to right. ArrayUtils.addAll builds each new array with the
        // component type of its first argument, so the result keeps the runtime type of arrays[0]
        // and the cast to T[] holds. For ([a], [b, c], [d]) the result is [a, b, c, d].
        Object[] retorno = arrays[0];
        for (int i = 1; i < arrays.length; i++)
            retorno = ArrayUtils.addAll(retorno, arrays[i]);
        
        return (T[]) retorno;
    }
    
    /**
     * Recupera o primeiro item da lista.
     *
     * @param array lista
     * @param <T> tipo da chave
     * @return primeiro item ou {@code null} se não houver
     */
    public static <T> T primeiro(T[] array) {
        return array == null || array.length == 0 ? null : array[0];
    }

    /**
     * Recupera o último item da lista.
     *
     * @param array array de itens
     * @param <T> tipo da chave
     * @return ultimo item ou {@code null} se não houver
     */
    public static <T> T ultimo(T[] array) {
        return array == null || array.length == 0 ? null : array[array.length - 1];
    }
    
    /**
     * Recupera o item de uma posição da lista.
     *
     * @param array array de itens
     * @param position posição
     * @param <T> tipo da chave
     * @return item da posição ou {@code null} se não houver
     */
    public static <T> T position(T[] array, int position) {
        // Any position at or beyond the length gives null instead of an exception. With length 3,
        // position 3 returns null and position 2 returns the last item.
        return array == null || array.length == 0 || array.length-1 < position ? 
                null : array[position];
    }
    
    /**
     * Copies each number's intValue in iteration order and turns null items into 0. A null
     * collection gives null, not an empty array. Doubles are truncated, so 2.9 becomes 2.
     */
    public static int[] toInt(Collection<? extends Number> colecao) {
        if (colecao != null) {
            int[] ints = new int[colecao.size()];
            int i = 0;
            for (Number n : colecao)
                ints[i++] = (n != null ? n.intValue() : 0);

            return ints;
        } else
            return null;
    }
    
    /**
     * Cria uma lista ({@link List}) a partir do array.
     * Caso o array seja nulo será retornado uma lista vazia.
     * 
     * @param array array a ser convertido
     * @return retorna a lista com os mesmos itens do array
     */
    public static <T> List<T> asList(T... array) {
        // Arrays.asList returns a fixed-size view over the same array: writes through set() reach
        // the array, and add or remove fail. A null array gives an immutable empty list.
        return array == null ? 
                Collections.<T>emptyList() : Arrays.asList(array);
    }
    
    /**
     * Cria um array com os itens não nulos.
     * 
     * @param classe classe do item (evitar exception na criação do array)
     * @param array array a ser convertido
     * @return retorna o array com os mesmos itens que não são nulos
     */
    @SafeVarargs
    public static <T, T2 extends T>T[] copyWithoutNulls(Class<T> classe, T2... array) {
        // Nulls are dropped in order and the kept items are copied into a new array of classe, so
        // T2 values land in a T[]. For example, (String.class, "a", null, "b") gives ["a", "b"].
        List<T> lista = new ArrayList<>(NullUtil.length(array));
        if (array != null)
            for (T obj : array)
                if (obj != null)
                    lista.add(obj);
        
        return toArray(lista, classe);
    }

}
