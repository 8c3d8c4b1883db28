/*
 * Approximate taxes of a note by the IBPT table (Lei 12.741/2012): the federal, state and city
 * values, their total and its percentage over the note, and the source and key of the table used.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class TotalImpostometro implements Serializable {

	private static final long serialVersionUID = -549861676042440815L;

	private BigDecimal valorFederal = BigDecimal.ZERO;
	private BigDecimal valorEstadual = BigDecimal.ZERO;
	private BigDecimal valorMunicipal = BigDecimal.ZERO;
	private BigDecimal valorNota = BigDecimal.ZERO;
	private String fonte;
	private String chave;

	public BigDecimal getValorFederal() {
		return valorFederal;
	}

	public void setValorFederal(BigDecimal valorFederal) {
		this.valorFederal = valorFederal;
	}

	public BigDecimal getValorEstadual() {
		return valorEstadual;
	}

	public void setValorEstadual(BigDecimal valorEstadual) {
		this.valorEstadual = valorEstadual;
	}

	public BigDecimal getValorMunicipal() {
		return valorMunicipal;
	}

	public void setValorMunicipal(BigDecimal valorMunicipal) {
		this.valorMunicipal = valorMunicipal;
	}

	public BigDecimal getValorNota() {
		return valorNota;
	}

	public void setValorNota(BigDecimal valorNota) {
		this.valorNota = valorNota;
	}

	public String getFonte() {
		return fonte;
	}

	public void setFonte(String fonte) {
		this.fonte = fonte;
	}

	public String getChave() {
		return chave;
	}

	public void setChave(String chave) {
		this.chave = chave;
	}

	public BigDecimal getValorTotal() {
		return valorFederal.add(valorEstadual).add(valorMunicipal);
	}

	/**
	 * Total of the taxes over the value of the note, in percent with two decimals; zero for a note
	 * without value.
	 */
	public BigDecimal getPercentual() {
		if (valorNota.signum() == 0) {
			return BigDecimal.ZERO;
		}
		return getValorTotal().multiply(new BigDecimal(100)).divide(valorNota, 2, RoundingMode.HALF_UP);
	}
}
