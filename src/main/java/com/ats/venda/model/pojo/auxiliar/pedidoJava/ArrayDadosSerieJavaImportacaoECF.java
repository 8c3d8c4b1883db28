/*
 * Array of DadosSerieJavaImportacaoECF that the order import web service exchanges with the ECF point of
 * sale; the getter returns the array that the setter received, null until set.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayDadosSerieJavaImportacaoECF {

	private String[] serie;

	public String[] getSerie() {
		return serie;
	}

	public void setSerie(String[] serie) {
		this.serie = serie;
	}
}
