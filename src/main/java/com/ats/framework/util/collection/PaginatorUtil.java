/*
 * Builds and adapts Paginator objects: over a list held in memory, empty, with each row or each
 * page transformed, and read back as an Iterable or as a List (read at once, or a page at a time
 * as the list is read).
 */
package com.ats.framework.util.collection;

import com.google.common.base.Function;
import com.google.common.collect.Iterators;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public class PaginatorUtil {

	private static final int TAMANHO_PAGINA_LEITURA = 100;

	private PaginatorUtil() {
	}

	/**
	 * Paginator over a copy of the collection, in its order; null gives an empty paginator.
	 */
	@SuppressWarnings("unchecked")
	public static <T> Paginator<T> paginate(final Collection<?> colecao) {
		final List<T> lista = colecao == null ? Collections.<T> emptyList() : new ArrayList<T>((Collection<T>) colecao);
		return new Paginator<T>() {

			@Override
			public Iterator<T> page(final int posicaoInicial, final int tamanhoPagina) {
				int inicio = Math.min(Math.max(posicaoInicial, 0), lista.size());
				int fim = Math.min(inicio + Math.max(tamanhoPagina, 0), lista.size());
				return lista.subList(inicio, fim).iterator();
			}

			@Override
			public int size() {
				return lista.size();
			}
		};
	}

	public static <T> Paginator<T> emptyPaginator() {
		return paginate(Collections.<T> emptyList());
	}

	/**
	 * Each row read through the function.
	 */
	public static <F, T> Paginator<T> transform(final Paginator<F> origem, final Function<? super F, ? extends T> funcao) {
		return new Paginator<T>() {

			@Override
			public Iterator<T> page(final int posicaoInicial, final int tamanhoPagina) {
				return Iterators.<F, T> transform(origem.page(posicaoInicial, tamanhoPagina), funcao);
			}

			@Override
			public int size() {
				return origem.size();
			}
		};
	}

	/**
	 * Each page read through the function, which turns the rows of a page into the rows given,
	 * such as ids into the entities loaded for them in one query.
	 */
	public static <F, T> Paginator<T> transformIterator(final Paginator<F> origem, final Function<Iterator<F>, Iterator<T>> funcao) {
		return new Paginator<T>() {

			@Override
			public Iterator<T> page(final int posicaoInicial, final int tamanhoPagina) {
				return funcao.apply(origem.page(posicaoInicial, tamanhoPagina));
			}

			@Override
			public int size() {
				return origem.size();
			}
		};
	}

	/**
	 * Every row, read a page at a time as the iteration goes on.
	 */
	public static <T> Iterable<T> iterable(final Paginator<T> paginator) {
		return new Iterable<T>() {

			@Override
			public Iterator<T> iterator() {
				return new Iterator<T>() {

					private int posicao;
					private int lidosNaPagina;
					private Iterator<T> pagina = paginator.page(0, TAMANHO_PAGINA_LEITURA);

					@Override
					public boolean hasNext() {
						// A full page may be followed by another one.
						if (!pagina.hasNext() && lidosNaPagina == TAMANHO_PAGINA_LEITURA) {
							pagina = paginator.page(posicao, TAMANHO_PAGINA_LEITURA);
							lidosNaPagina = 0;
						}
						return pagina.hasNext();
					}

					@Override
					public T next() {
						if (!hasNext()) {
							throw new NoSuchElementException();
						}
						posicao++;
						lidosNaPagina++;
						return pagina.next();
					}

					@Override
					public void remove() {
						throw new UnsupportedOperationException();
					}
				};
			}
		};
	}

	/**
	 * All the rows, read now.
	 */
	public static <T> List<T> eagerList(final Paginator<T> paginator) {
		List<T> lista = new ArrayList<T>();
		for (T item : iterable(paginator)) {
			lista.add(item);
		}
		return lista;
	}

	public static <T> List<T> lazyList(final Paginator<T> paginator) {
		return new PaginatorLazyList<T>(paginator);
	}

}
