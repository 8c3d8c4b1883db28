/*
 * A CF-e (SAT) coupon that the Delphi ECF client sends as XML, read with XStream: the coupon data
 * plus the SAT coupon number.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class DadosCFeDelphi extends DadosCupomDelphi {

	private String numeroCupomSat;

	public String getNumeroCupomSat() {
		return numeroCupomSat;
	}

	public void setNumeroCupomSat(String numeroCupomSat) {
		this.numeroCupomSat = numeroCupomSat;
	}
}
