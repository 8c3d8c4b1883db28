/*
 * Array of DadosCoefPlanoFinancJavaImportacaoECF that the order import web service exchanges with the ECF point of
 * sale; the getter returns the array that the setter received, null until set.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayDadosCoefPlanoFinancJavaImportacaoECF {

	private DadosCoefPlanoFinancJavaImportacaoECF[] item;

	public DadosCoefPlanoFinancJavaImportacaoECF[] getItem() {
		return item;
	}

	public void setItem(DadosCoefPlanoFinancJavaImportacaoECF[] item) {
		this.item = item;
	}
}
