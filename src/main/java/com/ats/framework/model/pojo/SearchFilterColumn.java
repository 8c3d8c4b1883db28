/*
 * A column of a search result chosen for sorting: the property path and the direction, null when
 * the column is not sorted.
 */
package com.ats.framework.model.pojo;

import com.ats.framework.model.pojo.enumeration.TipoOrdenacao;

import java.io.Serializable;

public class SearchFilterColumn implements Serializable {

	private static final long serialVersionUID = 2974436090611185406L;

	private String campo;

	private TipoOrdenacao ordenacao;

	public String getCampo() {
		return campo;
	}

	public void setCampo(final String campo) {
		this.campo = campo;
	}

	public TipoOrdenacao getOrdenacao() {
		return ordenacao;
	}

	public void setOrdenacao(final TipoOrdenacao ordenacao) {
		this.ordenacao = ordenacao;
	}

}
