/*
 * Filter of the recalculation of cost prices: branches and entry period.
 */
package com.ats.documentofiscal.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Periodo;

import java.io.Serializable;
import java.util.Collection;

public class RecalculoPrecoCustoFilter implements Serializable {

	private static final long serialVersionUID = 485805741108091134L;

	/**
	 * No default: filiais stays null until setFiliais is called, so code reading this filter has
	 * to handle a null collection as well as an empty one.
	 */
	private Collection<Filial> filiais;
	/**
	 * Starts as an empty Periodo so its bounds can be filled through getPeriodoEntrada without a
	 * null check; setPeriodoEntrada(null) still removes it.
	 */
	private Periodo periodoEntrada = new Periodo();

	public Collection<Filial> getFiliais() {
		return filiais;
	}

	public void setFiliais(Collection<Filial> filiais) {
		this.filiais = filiais;
	}

	public Periodo getPeriodoEntrada() {
		return periodoEntrada;
	}

	public void setPeriodoEntrada(Periodo periodoEntrada) {
		this.periodoEntrada = periodoEntrada;
	}
}
