/*
 * Orders the installments of a payment condition by days, then by their current sequence and
 * finally by id, so two different installments never compare as equal while they carry ids.
 */
package com.ats.financeiro.model.util;

import com.ats.financeiro.model.pojo.ParcelaCondicao;

import java.io.Serializable;
import java.util.Comparator;

public class ParcelaCondicaoComparator implements Comparator<ParcelaCondicao>, Serializable {

	private static final long serialVersionUID = -1184329541602693651L;

	@Override
	public int compare(ParcelaCondicao p1, ParcelaCondicao p2) {
		int comp = compara(p1.getDias(), p2.getDias());
		if (comp == 0) {
			comp = compara(p1.getSequencia(), p2.getSequencia());
		}
		if (comp == 0) {
			comp = compara(p1.getId(), p2.getId());
		}
		return comp;
	}

	/**
	 * Nulls come first.
	 */
	private static <T extends Comparable<T>> int compara(T a, T b) {
		if (a == null) {
			return b == null ? 0 : -1;
		}
		return b == null ? 1 : a.compareTo(b);
	}
}
