/*
 * Functions offered to the facelets pages (and reused by SelectItemUtil). selectItemObrigatorio
 * gives the items of a combo as a new list that the caller may sort or change freely: a null
 * collection gives an empty list and null entries are dropped, so a required combo never renders
 * a hole.
 */
package com.ats.framework.facelets.function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

/**
 * Funções utilizadas nas páginas.
 */
public final class Function {

	private Function() {
	}

	/**
	 * Normaliza os itens de um combo.
	 * @param itens Itens do combo, ou null.
	 * @return Nova lista com os itens não nulos, na mesma ordem.
	 */
	public static List<SelectItem> selectItemObrigatorio(Collection<? extends SelectItem> itens) {
		List<SelectItem> lista = new ArrayList<SelectItem>();
		if (itens != null) {
			for (SelectItem item : itens) {
				if (item != null) {
					lista.add(item);
				}
			}
		}
		return lista;
	}
}
