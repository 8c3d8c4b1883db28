/*
 * Vehicle model a part applies to: brand, model and years.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import java.io.Serializable;

/**
 * Bean with no logic; all four fields start null.
 */
public class ModeloAplicabilidadeAux implements Serializable {

	private static final long serialVersionUID = -3836993189398014397L;

	/**
	 * Years are Strings, so comparing them as text orders by character, and nothing here checks
	 * that the first year comes before the last.
	 */
	private String anoFinal;
	private String anoInicial;
	/**
	 * Brand and model are held as names, not ids.
	 */
	private String nomeMarca;
	private String nomeModelo;

	public String getAnoFinal() {
		return anoFinal;
	}

	public void setAnoFinal(String anoFinal) {
		this.anoFinal = anoFinal;
	}

	public String getAnoInicial() {
		return anoInicial;
	}

	public void setAnoInicial(String anoInicial) {
		this.anoInicial = anoInicial;
	}

	public String getNomeMarca() {
		return nomeMarca;
	}

	public void setNomeMarca(String nomeMarca) {
		this.nomeMarca = nomeMarca;
	}

	public String getNomeModelo() {
		return nomeModelo;
	}

	/**
	 * Stores the text as given.
	 */
	public void setNomeModelo(String nomeModelo) {
		this.nomeModelo = nomeModelo;
	}
}
