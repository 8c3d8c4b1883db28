/*
 * State of the search index of one entity class: whether it was initialized, and how many rows
 * the database and the index hold.
 */
package com.ats.framework.model.pojo;

import java.io.Serializable;

public class SumarioIndice implements Serializable {

	private static final long serialVersionUID = -3366201795004290937L;

	private String nomeClasse;

	private boolean inicializado;

	private int itensNoBanco;

	private int itensNoIndice;

	public String getNomeClasse() {
		return nomeClasse;
	}

	public void setNomeClasse(final String nomeClasse) {
		this.nomeClasse = nomeClasse;
	}

	public boolean isInicializado() {
		return inicializado;
	}

	public void setInicializado(final boolean inicializado) {
		this.inicializado = inicializado;
	}

	public int getItensNoBanco() {
		return itensNoBanco;
	}

	public void setItensNoBanco(final int itensNoBanco) {
		this.itensNoBanco = itensNoBanco;
	}

	public int getItensNoIndice() {
		return itensNoIndice;
	}

	public void setItensNoIndice(final int itensNoIndice) {
		this.itensNoIndice = itensNoIndice;
	}

}
