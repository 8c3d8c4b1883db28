/*
 * Item of a promotion that is already in another promotion of the same period: item code and name,
 * unit, grade and the other price table.
 */
package com.ats.basico.model.pojo.auxiliar;

import java.io.Serializable;

public class ItemPromocaoTabelaPrecoAux implements Serializable {

	private static final long serialVersionUID = 7098466253407019350L;

	private String codigo;
	private String nome;
	private String unidade;
	private String grade;
	private String tabelaPreco;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getUnidade() {
		return unidade;
	}

	public void setUnidade(String unidade) {
		this.unidade = unidade;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getTabelaPreco() {
		return tabelaPreco;
	}

	public void setTabelaPreco(String tabelaPreco) {
		this.tabelaPreco = tabelaPreco;
	}
}
