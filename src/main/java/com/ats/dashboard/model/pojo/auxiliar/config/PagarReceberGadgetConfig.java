/*
 * Setting of the payables and receivables gadget: the branches whose documents are summed (all
 * when none is chosen).
 */
package com.ats.dashboard.model.pojo.auxiliar.config;

import com.ats.basico.model.pojo.Filial;

public class PagarReceberGadgetConfig {

	private Filial[] filiais;

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

}
