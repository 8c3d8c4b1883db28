/*
 * Quantities of an item bought and sold in a period and the share sold.
 */
package com.ats.basico.model.pojo.auxiliar;

import java.io.Serializable;

/**
 * Pure holder: percentualVendas is stored, not computed, so setting either quantity leaves it
 * unchanged and the caller must keep the three fields consistent; all three start null.
 */
public class QuantCompradaVendidaItemPromocao implements Serializable {

	private static final long serialVersionUID = 2410853132176515125L;

	private Double percentualVendas;
	/**
	 * Both quantities are Double, so dividing one by the other follows floating-point rules, and a
	 * zero bought quantity gives Infinity or NaN instead of an exception.
	 */
	private Double quantidadeComprada;
	private Double quantidadeVendida;

	public Double getPercentualVendas() {
		return percentualVendas;
	}

	public void setPercentualVendas(Double percentualVendas) {
		this.percentualVendas = percentualVendas;
	}

	public Double getQuantidadeComprada() {
		return quantidadeComprada;
	}

	public void setQuantidadeComprada(Double quantidadeComprada) {
		this.quantidadeComprada = quantidadeComprada;
	}

	public Double getQuantidadeVendida() {
		return quantidadeVendida;
	}

	public void setQuantidadeVendida(Double quantidadeVendida) {
		this.quantidadeVendida = quantidadeVendida;
	}
}
