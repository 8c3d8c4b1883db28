/*
 * Array of DadosPlanoFinancJavaImportacaoECF that the order import web service exchanges with the ECF point of
 * sale; the getter returns the array that the setter received, null until set.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayDadosPlanoFinancJavaImportacaoECF {

	private DadosPlanoFinancJavaImportacaoECF[] planos;

	public DadosPlanoFinancJavaImportacaoECF[] getPlanos() {
		return planos;
	}

	public void setPlanos(DadosPlanoFinancJavaImportacaoECF[] planos) {
		this.planos = planos;
	}
}
