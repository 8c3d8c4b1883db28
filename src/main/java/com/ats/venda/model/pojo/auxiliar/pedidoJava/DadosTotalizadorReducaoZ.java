/*
 * One totalizer element of a Z reduction sent by the Delphi ECF client: the totalizer code and the
 * value accumulated in it.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class DadosTotalizadorReducaoZ {

	private String codigoTotalizador;
	private Double valorAcumulado;

	public String getCodigoTotalizador() {
		return codigoTotalizador;
	}

	public void setCodigoTotalizador(String codigoTotalizador) {
		this.codigoTotalizador = codigoTotalizador;
	}

	public Double getValorAcumulado() {
		return valorAcumulado;
	}

	public void setValorAcumulado(Double valorAcumulado) {
		this.valorAcumulado = valorAcumulado;
	}
}
