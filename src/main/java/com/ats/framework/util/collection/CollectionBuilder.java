/*
 * Fluent builder of a list: add appends an element and asList gives the list built.
 */
package com.ats.framework.util.collection;

import java.util.ArrayList;
import java.util.List;

public class CollectionBuilder<T> {

	private final List<T> lista = new ArrayList<T>();

	public CollectionBuilder<T> add(final T elemento) {
		lista.add(elemento);
		return this;
	}

	public List<T> asList() {
		return lista;
	}

}
