/*
 * Map helpers: maps built from key/value pairs or from a key read from each element, groupings of
 * elements by a property, entries added to the collections or maps nested in a map, and reads of
 * nested maps. Maps keep the order in which their entries were added.
 */
package com.ats.framework.util.map;

import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.Funcao;
import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MapUtil {

	private MapUtil() {
	}

	/**
	 * A map holding one entry.
	 */
	public static <K, V> Map<K, V> cria(final K chave, final V valor) {
		Map<K, V> mapa = new LinkedHashMap<K, V>();
		mapa.put(chave, valor);
		return mapa;
	}

	/**
	 * The pairs as a map; a later pair with the same key wins.
	 */
	public static <K, V> Map<K, V> cria(final Iterable<? extends ChaveValor<? extends K, ? extends V>> pares) {
		Map<K, V> mapa = new LinkedHashMap<K, V>();
		for (ChaveValor<? extends K, ? extends V> par : pares) {
			mapa.put(par.getChave(), par.getValor());
		}
		return mapa;
	}

	/**
	 * The elements keyed by the value of one of their properties.
	 */
	@SuppressWarnings("unchecked")
	public static <K, V> Map<K, V> cria(final Iterable<? extends V> elementos, final Class<V> classe, final String propriedadeChave) {
		Map<K, V> mapa = new LinkedHashMap<K, V>();
		if (elementos != null) {
			for (V elemento : elementos) {
				mapa.put((K) ClassUtil.getValorPropriedade(elemento, propriedadeChave), elemento);
			}
		}
		return mapa;
	}

	/**
	 * The elements keyed by what the function gives for each.
	 */
	public static <K, V> Map<K, V> cria(final Iterable<? extends V> elementos, final Function<? super V, ? extends K> chave) {
		Map<K, V> mapa = new LinkedHashMap<K, V>();
		if (elementos != null) {
			for (V elemento : elementos) {
				mapa.put(chave.apply(elemento), elemento);
			}
		}
		return mapa;
	}

	/**
	 * Each key with the names given: the name at each position maps to that position.
	 */
	public static Map<String, Integer> chavesParaIndices(final String[] chaves) {
		Map<String, Integer> mapa = new LinkedHashMap<String, Integer>();
		for (int i = 0; i < chaves.length; i++) {
			mapa.put(chaves[i], i);
		}
		return mapa;
	}

	/**
	 * The entries as a list of pairs, in the order of the map.
	 */
	public static <K, V> List<ChaveValor<K, V>> chaveValor(final Map<K, V> mapa) {
		List<ChaveValor<K, V>> lista = new ArrayList<ChaveValor<K, V>>();
		for (Map.Entry<K, V> en : mapa.entrySet()) {
			lista.add(new ChaveValorImpl<K, V>(en.getKey(), en.getValue()));
		}
		return lista;
	}

	/**
	 * Groups the elements by what the function gives for each.
	 */
	public static <K, V> Map<K, Collection<V>> classifica(final Iterable<? extends V> elementos, final Funcao<V, K> chave) {
		Map<K, Collection<V>> mapa = new LinkedHashMap<K, Collection<V>>();
		for (V elemento : elementos) {
			inclui(mapa, chave.val(elemento), elemento);
		}
		return mapa;
	}

	/**
	 * Groups the elements by what the (Guava) function gives for each.
	 */
	public static <K, V> Map<K, Collection<V>> classifica(final Iterable<? extends V> elementos, final Function<? super V, K> chave) {
		return classifica(elementos, new Funcao<V, K>() {
			@Override
			public K val(V arg) {
				return chave.apply(arg);
			}
		});
	}

	/**
	 * Adds the elements to the groups of the map, by the value of one of their properties.
	 */
	public static <K, V> void classifica(final Map<K, Collection<V>> mapa, final Iterable<? extends V> elementos, final Class<V> classe,
			final String propriedade) {
		for (V elemento : elementos) {
			@SuppressWarnings("unchecked")
			K chave = (K) ClassUtil.getValorPropriedade(elemento, propriedade);
			inclui(mapa, chave, elemento);
		}
	}

	/**
	 * Adds the value to the list kept under the key, creating it when missing.
	 */
	@SuppressWarnings("unchecked")
	public static <K, V, C extends Collection<V>> void inclui(final Map<K, C> mapa, final K chave, final V valor) {
		C colecao = mapa.get(chave);
		if (colecao == null) {
			colecao = (C) new ArrayList<V>();
			mapa.put(chave, colecao);
		}
		colecao.add(valor);
	}

	/**
	 * Adds the value to the set kept under the key, creating it when missing.
	 */
	public static <K, V> void incluiSet(final Map<K, Set<V>> mapa, final K chave, final V valor) {
		Set<V> conjunto = mapa.get(chave);
		if (conjunto == null) {
			conjunto = new HashSet<V>();
			mapa.put(chave, conjunto);
		}
		conjunto.add(valor);
	}

	/**
	 * Puts the value under the second key of the map kept under the first, creating it when
	 * missing.
	 */
	public static <K1, K2, V> void incluiMap(final Map<K1, Map<K2, V>> mapa, final K1 chave1, final K2 chave2, final V valor) {
		Map<K2, V> interno = mapa.get(chave1);
		if (interno == null) {
			interno = new LinkedHashMap<K2, V>();
			mapa.put(chave1, interno);
		}
		interno.put(chave2, valor);
	}

	/**
	 * Follows the keys through the nested maps; null when a key is missing on the way.
	 */
	public static Object get(final Map<?, ?> mapa, final Object... chaves) {
		Object atual = mapa;
		for (Object chave : chaves) {
			if (!(atual instanceof Map)) {
				return null;
			}
			atual = ((Map<?, ?>) atual).get(chave);
		}
		return atual;
	}

	public static void removeAll(final Map<?, ?> mapa, final Collection<?> chaves) {
		mapa.keySet().removeAll(chaves);
	}

}
