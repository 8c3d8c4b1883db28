/*
 * Array of DadosCSTJavaSincronizacaoECF that the order import web service exchanges with the ECF point of
 * sale; the getter returns the array that the setter received, null until set.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayDadosCSTJavaSincronizacaoECF {

	private DadosCSTJavaSincronizacaoECF[] listaDeCST;

	public DadosCSTJavaSincronizacaoECF[] getListaDeCST() {
		return listaDeCST;
	}

	public void setListaDeCST(DadosCSTJavaSincronizacaoECF[] listaDeCST) {
		this.listaDeCST = listaDeCST;
	}
}
