/*
 * Array of DadosCESTJavaSincronizacaoECF that the order import web service exchanges with the ECF point of
 * sale; the getter returns the array that the setter received, null until set.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayDadosCESTJavaSincronizacaoECF {

	private DadosCESTJavaSincronizacaoECF[] listaDeCEST;

	public DadosCESTJavaSincronizacaoECF[] getListaDeCEST() {
		return listaDeCEST;
	}

	public void setListaDeCEST(DadosCESTJavaSincronizacaoECF[] listaDeCEST) {
		this.listaDeCEST = listaDeCEST;
	}
}
