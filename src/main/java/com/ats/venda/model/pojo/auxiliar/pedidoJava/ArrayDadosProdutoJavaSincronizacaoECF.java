/*
 * Array of DadosProdutoJavaSincronizacaoECF that the order import web service exchanges with the ECF point of
 * sale; the getter returns the array that the setter received, null until set.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayDadosProdutoJavaSincronizacaoECF {

	private DadosProdutoJavaSincronizacaoECF[] produtos;

	public DadosProdutoJavaSincronizacaoECF[] getProdutos() {
		return produtos;
	}

	public void setProdutos(DadosProdutoJavaSincronizacaoECF[] produtos) {
		this.produtos = produtos;
	}
}
