/*
 * ICMS substitution to be paid, as chosen on the SPED generation screen: the revenue code of the
 * payment. Without a code, the ST of the entry notes is added to the item and note totals.
 */
package com.ats.efd.model.pojo.auxiliar;

import java.io.Serializable;

public class RecolhimentoSTEFD implements Serializable {

	private static final long serialVersionUID = 2675213346098812214L;

	private String codigoReceita;

	public String getCodigoReceita() {
		return codigoReceita;
	}

	public void setCodigoReceita(String codigoReceita) {
		this.codigoReceita = codigoReceita;
	}
}
