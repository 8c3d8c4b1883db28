/*
 * Range of values with a start and an end, either of which may be missing.
 */
package com.ats.framework.model.pojo;

import java.io.Serializable;

public class FaixaValores<T> implements Serializable {

	private static final long serialVersionUID = 4409541466130719925L;

	private T inicio;

	private T fim;

	public FaixaValores() {
	}

	public FaixaValores(final T inicio, final T fim) {
		this.inicio = inicio;
		this.fim = fim;
	}

	public T getInicio() {
		return inicio;
	}

	public void setInicio(final T inicio) {
		this.inicio = inicio;
	}

	public T getFim() {
		return fim;
	}

	public void setFim(final T fim) {
		this.fim = fim;
	}

}
