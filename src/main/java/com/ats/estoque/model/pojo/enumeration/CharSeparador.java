/*
 * Column separators of the serial and collector files; getCharacter is the pattern given to split.
 */
package com.ats.estoque.model.pojo.enumeration;

public enum CharSeparador {

	VIRGULA(","), PONTO_VIRGULA(";"), TABULACAO("\t");

	private final String character;

	private CharSeparador(String character) {
		this.character = character;
	}

	public String getCharacter() {
		return character;
	}

}
