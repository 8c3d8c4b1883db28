/*
 * Payment form of a renegotiation with its value.
 */
package com.ats.basico.model.pojo.auxiliar;

import java.io.Serializable;

/**
 * Name and value pair with no logic; valorForma is a Double, so summing forms rounds in binary,
 * e.g. 0.1 + 0.2 gives 0.30000000000000004.
 */
public class DetalheFormaPagamentoAux implements Serializable {

	private static final long serialVersionUID = -3894908380902811957L;

	private Double valorForma;
	private String nomeForma;

	public Double getValorForma() {
		return valorForma;
	}

	public void setValorForma(Double valorForma) {
		this.valorForma = valorForma;
	}

	public String getNomeForma() {
		return nomeForma;
	}

	public void setNomeForma(String nomeForma) {
		this.nomeForma = nomeForma;
	}
}
