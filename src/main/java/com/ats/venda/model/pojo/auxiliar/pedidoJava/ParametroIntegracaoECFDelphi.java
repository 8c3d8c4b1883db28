/*
 * Data that the Delphi ECF client sends as XML to the order import web service, read with
 * XStream; each field is named after its XML element.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ParametroIntegracaoECFDelphi {

	private Long idFilialLogada;
	private String loginOperador;
	private String numeroPDV;

	public Long getIdFilialLogada() {
		return idFilialLogada;
	}

	public void setIdFilialLogada(Long idFilialLogada) {
		this.idFilialLogada = idFilialLogada;
	}

	public String getLoginOperador() {
		return loginOperador;
	}

	public void setLoginOperador(String loginOperador) {
		this.loginOperador = loginOperador;
	}

	public String getNumeroPDV() {
		return numeroPDV;
	}

	public void setNumeroPDV(String numeroPDV) {
		this.numeroPDV = numeroPDV;
	}
}
