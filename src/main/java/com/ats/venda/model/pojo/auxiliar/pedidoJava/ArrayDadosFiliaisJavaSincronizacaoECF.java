/*
 * Array of DadosFiliaisJavaSincronizacaoECF that the order import web service exchanges with the ECF point of
 * sale; the getter returns the array that the setter received, null until set.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayDadosFiliaisJavaSincronizacaoECF {

	private DadosFilialJavaImportacaoECF[] filiais;

	public DadosFilialJavaImportacaoECF[] getFiliais() {
		return filiais;
	}

	public void setFiliais(DadosFilialJavaImportacaoECF[] filiais) {
		this.filiais = filiais;
	}
}
