/*
 * Three-way filter: only records with the flag set, only records without it, or both.
 */
package com.ats.framework.service.config.enumeration;

public enum SimNaoAmbos {
	SIM,
	NAO,
	AMBOS;

	/**
	 * @return a própria opção (lida assim pelos filtros que a expõem como propriedade)
	 */
	public SimNaoAmbos getOpcao() {
		return this;
	}
}
