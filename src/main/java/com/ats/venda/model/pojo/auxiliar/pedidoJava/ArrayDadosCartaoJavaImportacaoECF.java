/*
 * Array of DadosCartaoJavaImportacaoECF that the order import web service exchanges with the ECF point of
 * sale; the getter returns the array that the setter received, null until set.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayDadosCartaoJavaImportacaoECF {

	private DadosCartaoJavaImportacaoECF[] cartoes;

	public DadosCartaoJavaImportacaoECF[] getCartoes() {
		return cartoes;
	}

	public void setCartoes(DadosCartaoJavaImportacaoECF[] cartoes) {
		this.cartoes = cartoes;
	}
}
