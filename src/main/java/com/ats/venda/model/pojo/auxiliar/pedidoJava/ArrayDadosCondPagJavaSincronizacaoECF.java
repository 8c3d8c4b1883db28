/*
 * Array of DadosCondPagJavaSincronizacaoECF that the order import web service exchanges with the ECF point of
 * sale; the getter returns the array that the setter received, null until set.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayDadosCondPagJavaSincronizacaoECF {

	private DadosCondPagJavaImportacaoECF[] dadosCondPag;

	public DadosCondPagJavaImportacaoECF[] getDadosCondPag() {
		return dadosCondPag;
	}

	public void setDadosCondPag(DadosCondPagJavaImportacaoECF[] dadosCondPag) {
		this.dadosCondPag = dadosCondPag;
	}
}
