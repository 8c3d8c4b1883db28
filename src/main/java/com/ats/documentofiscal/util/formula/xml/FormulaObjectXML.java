/*
 * An object that a formula can target (a note with items, the proration of an item...) with the
 * attributes available for it, in the order they were described.
 */
package com.ats.documentofiscal.util.formula.xml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FormulaObjectXML implements Serializable {

	private static final long serialVersionUID = -6630154512791040587L;

	private String nome;
	private List<FormulaAtributoXML> atributos = new ArrayList<FormulaAtributoXML>();

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public List<FormulaAtributoXML> getAtributos() {
		return atributos;
	}

	public void setAtributos(List<FormulaAtributoXML> atributos) {
		this.atributos = atributos;
	}
}
