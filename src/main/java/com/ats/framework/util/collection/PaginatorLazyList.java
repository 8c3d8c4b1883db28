/*
 * Read-only List over a Paginator that loads a page only when one of its rows is read and keeps
 * the pages it loaded; screens bind it to tables that show a page at a time. When the paginator
 * does not know its size, the size is found by reading pages until a short one; a page that
 * comes back shorter than the size announced ends the list there (a row already asked for reads
 * as null).
 */
package com.ats.framework.util.collection;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PaginatorLazyList<T> extends AbstractList<T> implements Serializable {

	private static final long serialVersionUID = -4127302953318776612L;

	public static final int TAMANHO_PAGINA_PADRAO = 50;

	private final transient Paginator<T> paginator;

	private final int tamanhoPagina;

	private final Map<Integer, List<T>> paginas = new HashMap<Integer, List<T>>();

	private Integer tamanho;

	public PaginatorLazyList(final Paginator<T> paginator) {
		this(paginator, TAMANHO_PAGINA_PADRAO);
	}

	public PaginatorLazyList(final Paginator<T> paginator, final int tamanhoPagina) {
		this.paginator = paginator;
		this.tamanhoPagina = tamanhoPagina;
	}

	@Override
	public T get(final int indice) {
		int anunciado = indice < 0 ? 0 : size();
		if (indice < 0 || indice >= anunciado) {
			throw new IndexOutOfBoundsException("Índice " + indice + " fora de 0.." + (anunciado - 1) + ".");
		}
		List<T> pagina = pagina(indice / tamanhoPagina);
		// A row counted but gone when its page was read (the list ends before it) reads as null.
		return indice % tamanhoPagina < pagina.size() ? pagina.get(indice % tamanhoPagina) : null;
	}

	@Override
	public int size() {
		if (tamanho == null) {
			int informado = paginator.size();
			tamanho = informado >= 0 ? informado : contaLendoPaginas();
		}
		return tamanho;
	}

	private int contaLendoPaginas() {
		int total = 0;
		for (int numero = 0;; numero++) {
			int lidos = pagina(numero).size();
			total += lidos;
			if (lidos < tamanhoPagina) {
				return total;
			}
		}
	}

	private List<T> pagina(final int numero) {
		List<T> pagina = paginas.get(numero);
		if (pagina == null) {
			pagina = new ArrayList<T>(tamanhoPagina);
			Iterator<T> it = paginator.page(numero * tamanhoPagina, tamanhoPagina);
			while (it.hasNext() && pagina.size() < tamanhoPagina) {
				pagina.add(it.next());
			}
			paginas.put(numero, pagina);
			// A page shorter than the size announced (rows that left the source since it was
			// counted, as an index behind its table) ends the list there.
			if (pagina.size() < tamanhoPagina && tamanho != null && numero * tamanhoPagina + pagina.size() < tamanho) {
				tamanho = numero * tamanhoPagina + pagina.size();
			}
		}
		return pagina;
	}

}
