/*
 * Fluent builder of a map: put and putAll add entries, describe maps each described constant to
 * its description, and getMap (or map) gives the map built, a LinkedHashMap unless another map is
 * given to fill.
 */
package com.ats.framework.util.map;

import com.ats.framework.model.pojo.Descritivel;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class MapBuilder<K, V> {

	private final Map<K, V> mapa;

	public MapBuilder() {
		this(new LinkedHashMap<K, V>());
	}

	public MapBuilder(final Map<K, V> mapa) {
		this.mapa = mapa;
	}

	public MapBuilder<K, V> put(final K chave, final V valor) {
		mapa.put(chave, valor);
		return this;
	}

	public MapBuilder<K, V> putAll(final Map<? extends K, ? extends V> outro) {
		mapa.putAll(outro);
		return this;
	}

	@SuppressWarnings("unchecked")
	public MapBuilder<K, V> describe(final Descritivel[] constantes) {
		for (Descritivel d : constantes) {
			mapa.put((K) d, (V) d.getDescricao());
		}
		return this;
	}

	public Map<K, V> getMap() {
		return mapa;
	}

	public Map<K, V> map() {
		return mapa;
	}

	/**
	 * The map built, as a view that cannot be changed.
	 */
	public Map<K, V> unmodifiableMap() {
		return Collections.unmodifiableMap(mapa);
	}

}
