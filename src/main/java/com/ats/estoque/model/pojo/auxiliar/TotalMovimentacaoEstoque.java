/*
 * Sum of the entries and of the exits of a movement search.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.io.Serializable;

public class TotalMovimentacaoEstoque implements Serializable {

	private static final long serialVersionUID = 803589042435399715L;

	private Double totalEntradas;
	private Double totalSaidas;

	public Double getTotalEntradas() {
		return totalEntradas;
	}

	public void setTotalEntradas(Double totalEntradas) {
		this.totalEntradas = totalEntradas;
	}

	public Double getTotalSaidas() {
		return totalSaidas;
	}

	public void setTotalSaidas(Double totalSaidas) {
		this.totalSaidas = totalSaidas;
	}

}
