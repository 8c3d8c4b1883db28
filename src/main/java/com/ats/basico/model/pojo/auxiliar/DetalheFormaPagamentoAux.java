/*
 * Payment form of a renegotiation with its value.
 */
package com.ats.basico.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;

public class DetalheFormaPagamentoAux implements Serializable {

	private static final long serialVersionUID = -3894908380902811957L;

	private BigDecimal valorForma;
	private String nomeForma;

	public BigDecimal getValorForma() {
		return valorForma;
	}

	public void setValorForma(BigDecimal valorForma) {
		this.valorForma = valorForma;
	}

	public String getNomeForma() {
		return nomeForma;
	}

	public void setNomeForma(String nomeForma) {
		this.nomeForma = nomeForma;
	}
}
