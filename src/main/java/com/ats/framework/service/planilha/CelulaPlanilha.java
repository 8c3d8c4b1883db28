/*
 * One cell of a spreadsheet shown on a screen: its position (row and column, from zero, and the
 * column letter) and its value as text.
 */
package com.ats.framework.service.planilha;

import java.io.Serializable;

public class CelulaPlanilha implements Serializable {

	private static final long serialVersionUID = -5311232768567203546L;

	private int linha;

	private int coluna;

	private String letraColuna;

	private String valor;

	public CelulaPlanilha() {
	}

	public CelulaPlanilha(int linha, int coluna, String letraColuna, String valor) {
		this.linha = linha;
		this.coluna = coluna;
		this.letraColuna = letraColuna;
		this.valor = valor;
	}

	public int getLinha() {
		return linha;
	}

	public void setLinha(int linha) {
		this.linha = linha;
	}

	public int getColuna() {
		return coluna;
	}

	public void setColuna(int coluna) {
		this.coluna = coluna;
	}

	public String getLetraColuna() {
		return letraColuna;
	}

	public void setLetraColuna(String letraColuna) {
		this.letraColuna = letraColuna;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	@Override
	public String toString() {
		return letraColuna + (linha + 1) + "=" + valor;
	}

}
