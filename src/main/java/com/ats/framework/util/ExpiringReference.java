/*
 * Holds a value for a while: get gives the value until the time runs out, then null, so a screen
 * can keep a result a few seconds without reading it again on every access.
 */
package com.ats.framework.util;

import java.io.Serializable;

public class ExpiringReference<T> implements Serializable {

	private static final long serialVersionUID = 5870036911830418411L;

	private final T valor;

	private final long expiraEm;

	private ExpiringReference(final T valor, final long expiraEm) {
		this.valor = valor;
		this.expiraEm = expiraEm;
	}

	public static <T> ExpiringReference<T> expiraEmSegundos(final T valor, final long segundos) {
		return new ExpiringReference<T>(valor, System.currentTimeMillis() + segundos * 1000L);
	}

	public T get() {
		return System.currentTimeMillis() < expiraEm ? valor : null;
	}

}
