/*
 * SPED parameters of a branch, as edited on the SPED configuration screen and read by the file
 * generation: the accountant and the general settings.
 */
package com.ats.efd.service.config.auxiliar;

import java.io.Serializable;

public class ParametroSpedLivrosFiscais implements Serializable {

	private static final long serialVersionUID = -2803951644605833940L;

	private ParametroContadorSped contador;
	private ParametroGeralSped geral;

	public ParametroContadorSped getContador() {
		return contador;
	}

	public void setContador(final ParametroContadorSped contador) {
		this.contador = contador;
	}

	public ParametroGeralSped getGeral() {
		return geral;
	}

	public void setGeral(final ParametroGeralSped geral) {
		this.geral = geral;
	}
}
