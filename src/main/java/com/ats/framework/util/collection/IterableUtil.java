/*
 * Iterable adapters: singleUse lets a for-each loop walk an Enumeration or an Iterator, once.
 */
package com.ats.framework.util.collection;

import com.google.common.collect.Iterators;

import java.util.Enumeration;
import java.util.Iterator;

public class IterableUtil {

	private IterableUtil() {
	}

	public static <T> Iterable<T> singleUse(final Enumeration<T> enumeracao) {
		// Guava's Iterators.forEnumeration wraps the enumeration, so the one-pass rule below
		// covers enumerations too.
		return singleUse(Iterators.forEnumeration(enumeracao));
	}

	public static <T> Iterable<T> singleUse(final Iterator<T> iterator) {
		return new Iterable<T>() {

			private boolean usado;

			@Override
			public Iterator<T> iterator() {
				// A second call throws, because handing out the same iterator again would let a
				// later loop see nothing or only the rows left.
				if (usado) {
					throw new IllegalStateException("Este Iterable só pode ser percorrido uma vez.");
				}
				usado = true;
				return iterator;
			}
		};
	}

}
