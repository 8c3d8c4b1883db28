/*
 * An object together with the text that describes it to the user, such as the document a credit
 * came from.
 */
package com.ats.framework.model.pojo;

import java.io.Serializable;

public class DescricaoObjeto<T> implements Serializable {

	private static final long serialVersionUID = 6652096733880611212L;

	private final T objeto;

	private final String descricao;

	public DescricaoObjeto(final T objeto, final String descricao) {
		this.objeto = objeto;
		this.descricao = descricao;
	}

	public T getObjeto() {
		return objeto;
	}

	public String getDescricao() {
		return descricao;
	}

}
