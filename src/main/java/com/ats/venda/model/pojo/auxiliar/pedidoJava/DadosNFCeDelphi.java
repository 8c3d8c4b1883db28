/*
 * An NFC-e that the Delphi ECF client sends as XML, read with XStream: the coupon data plus the
 * NFC-e number.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class DadosNFCeDelphi extends DadosCupomDelphi {

	private String numeroNFCe;

	public String getNumeroNFCe() {
		return numeroNFCe;
	}

	public void setNumeroNFCe(String numeroNFCe) {
		this.numeroNFCe = numeroNFCe;
	}
}
