/*
 * The report components that describe one class for the report editor: the name its expressions
 * start with, the description shown to the user and the tree of fields and tables.
 */
package com.ats.editorrelatorio.pojo.auxiliar;

import java.util.List;

public class ClasseComponenteRelatorio {

	String nome;
	String descricao;
	List<ComponenteRelatorio> componentes;

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public List<ComponenteRelatorio> getComponentes() {
		return componentes;
	}

	public void setComponentes(List<ComponenteRelatorio> componentes) {
		this.componentes = componentes;
	}

}
