/*
 * Key made of the elements of a collection, in their order: two keys are equal when their
 * elements are equal one by one, so objects can be grouped or compared by what they hold.
 */
package com.ats.framework.util.arraycollection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ChaveAgrupamentoColecao<T> implements Serializable {

	private static final long serialVersionUID = 4690218739512930617L;

	private final List<T> elementos;

	public ChaveAgrupamentoColecao(final Collection<? extends T> elementos) {
		this.elementos = elementos == null ? new ArrayList<T>() : new ArrayList<T>(elementos);
	}

	@Override
	public boolean equals(final Object obj) {
		return obj instanceof ChaveAgrupamentoColecao && elementos.equals(((ChaveAgrupamentoColecao<?>) obj).elementos);
	}

	@Override
	public int hashCode() {
		return elementos.hashCode();
	}

	@Override
	public String toString() {
		return elementos.toString();
	}

}
