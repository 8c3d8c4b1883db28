/*
 * Array of DadosClienteJavaSincronizacaoECF that the order import web service exchanges with the ECF point of
 * sale; the getter returns the array that the setter received, null until set.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayDadosClienteJavaSincronizacaoECF {

	private DadosClienteJavaImportacaoECF[] clientes;

	public DadosClienteJavaImportacaoECF[] getClientes() {
		return clientes;
	}

	public void setClientes(DadosClienteJavaImportacaoECF[] clientes) {
		this.clientes = clientes;
	}
}
