/*
 * An attribute that a formula can read from an object: the name shown to the user and the value
 * (the expression) that the formula uses for it.
 */
package com.ats.documentofiscal.util.formula.xml;

import java.io.Serializable;

public class FormulaAtributoXML implements Serializable {

	private static final long serialVersionUID = 3190277405215370962L;

	private String nomeAtributo;
	private String valorAtributo;

	public FormulaAtributoXML() {
	}

	public FormulaAtributoXML(String nomeAtributo, String valorAtributo) {
		this.nomeAtributo = nomeAtributo;
		this.valorAtributo = valorAtributo;
	}

	public String getNomeAtributo() {
		return nomeAtributo;
	}

	public void setNomeAtributo(String nomeAtributo) {
		this.nomeAtributo = nomeAtributo;
	}

	public String getValorAtributo() {
		return valorAtributo;
	}

	public void setValorAtributo(String valorAtributo) {
		this.valorAtributo = valorAtributo;
	}
}
