/*
 * Array of DadosChequesJavaImportacaoECF that the order import web service exchanges with the ECF point of
 * sale; the getter returns the array that the setter received, null until set.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayDadosChequesJavaImportacaoECF {

	private DadosChequesJavaImportacaoECF[] cheques;

	public DadosChequesJavaImportacaoECF[] getCheques() {
		return cheques;
	}

	public void setCheques(DadosChequesJavaImportacaoECF[] cheques) {
		this.cheques = cheques;
	}
}
