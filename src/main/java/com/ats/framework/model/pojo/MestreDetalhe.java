/*
 * A master row with its detail rows, as a grid shows them, and whether the grid shows the details
 * expanded.
 */
package com.ats.framework.model.pojo;

import java.io.Serializable;
import java.util.List;

public class MestreDetalhe<M, D> implements Serializable {

	private static final long serialVersionUID = -4290541018376101367L;

	private M mestre;

	private List<D> detalhes;

	private Boolean expandido;

	public M getMestre() {
		return mestre;
	}

	public void setMestre(final M mestre) {
		this.mestre = mestre;
	}

	public List<D> getDetalhes() {
		return detalhes;
	}

	public void setDetalhes(final List<D> detalhes) {
		this.detalhes = detalhes;
	}

	public Boolean getExpandido() {
		return expandido;
	}

	public void setExpandido(final Boolean expandido) {
		this.expandido = expandido;
	}

}
