/*
 * Incoming note listed in the printing of labels, selectable.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.documentofiscal.model.pojo.DocumentoEntrada;

import java.io.Serializable;

/**
 * setNota stores the given DocumentoEntrada by reference, so later changes to that note object are
 * seen through getNota.
 */
public class EtiquetaNFEntradaAux implements Serializable {

	private static final long serialVersionUID = -262156323290951827L;

	private DocumentoEntrada nota;
	/**
	 * A Boolean wrapper that starts null, not false, so unboxing it before any set throws
	 * NullPointerException.
	 */
	private Boolean selecionado;

	public DocumentoEntrada getNota() {
		return nota;
	}

	public void setNota(DocumentoEntrada nota) {
		this.nota = nota;
	}

	public Boolean getSelecionado() {
		return selecionado;
	}

	public void setSelecionado(Boolean selecionado) {
		this.selecionado = selecionado;
	}
}
