/*
 * Array of DadosCreditoJavaSincronizacaoECF that the order import web service exchanges with the ECF point of
 * sale; the getter returns the array that the setter received, null until set.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayDadosCreditoJavaSincronizacaoECF {

	private DadosCreditoJavaSincronizacaoECF[] creditos;

	public DadosCreditoJavaSincronizacaoECF[] getCreditos() {
		return creditos;
	}

	public void setCreditos(DadosCreditoJavaSincronizacaoECF[] creditos) {
		this.creditos = creditos;
	}
}
