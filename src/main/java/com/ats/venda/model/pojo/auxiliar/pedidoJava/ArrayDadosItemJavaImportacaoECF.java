/*
 * Array of DadosItemJavaImportacaoECF that the order import web service exchanges with the ECF point of
 * sale; the getter returns the array that the setter received, null until set.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayDadosItemJavaImportacaoECF {

	private DadosItemJavaImportacaoECF[] item;

	public DadosItemJavaImportacaoECF[] getItem() {
		return item;
	}

	public void setItem(DadosItemJavaImportacaoECF[] item) {
		this.item = item;
	}
}
