/*
 * How the ICMS tax substitution of an item is anticipated. Each constant carries the code shown to
 * the user; an item without anticipation uses PADRAO.
 */
package com.ats.documentofiscal.model.pojo.enumeration;

public enum AntecipacaoTributaria {

	PADRAO("00");

	private final String codigo;

	private AntecipacaoTributaria(String codigo) {
		this.codigo = codigo;
	}

	public String getCodigo() {
		return codigo;
	}
}
