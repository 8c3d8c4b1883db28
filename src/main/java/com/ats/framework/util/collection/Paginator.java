/*
 * Source of a result read a page at a time: page gives the rows from a position, at most the
 * given number of them, and size the number of rows in all, or -1 when it is not known.
 */
package com.ats.framework.util.collection;

import java.util.Iterator;

public interface Paginator<T> {

	Iterator<T> page(int posicaoInicial, int tamanhoPagina);

	int size();

}
