/*
 * Array of DadosPedidoJavaImportacaoECF that the order import web service exchanges with the ECF point of
 * sale; the getter returns the array that the setter received, null until set.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayDadosPedidoJavaImportacaoECF {

	private DadosPedidoJavaImportacaoECF[] dados;

	public DadosPedidoJavaImportacaoECF[] getDados() {
		return dados;
	}

	public void setDados(DadosPedidoJavaImportacaoECF[] dados) {
		this.dados = dados;
	}
}
