/*
 * Result of a user SQL or HQL query: its columns (position and name) and its rows, paged.
 */
package com.ats.basico.model.pojo.auxiliar;

import com.ats.framework.util.collection.Paginator;

import java.io.Serializable;

public class RetornoConsultaSQL implements Serializable {

	private static final long serialVersionUID = 2405541812398806734L;

	private ColunaRetorno[] colunas;
	private Paginator<Object[]> dados;

	/**
	 * Column of the result: its position in each row and its name.
	 */
	public static class ColunaRetorno implements Serializable {

		private static final long serialVersionUID = -7712084421509287103L;

		private final int indice;
		private final String nome;

		public ColunaRetorno(int indice, String nome) {
			this.indice = indice;
			this.nome = nome;
		}

		public int getIndice() {
			return indice;
		}

		public String getNome() {
			return nome;
		}
	}

	public ColunaRetorno[] getColunas() {
		return colunas;
	}

	public void setColunas(ColunaRetorno[] colunas) {
		this.colunas = colunas;
	}

	public Paginator<Object[]> getDados() {
		return dados;
	}

	public void setDados(Paginator<Object[]> dados) {
		this.dados = dados;
	}
}
