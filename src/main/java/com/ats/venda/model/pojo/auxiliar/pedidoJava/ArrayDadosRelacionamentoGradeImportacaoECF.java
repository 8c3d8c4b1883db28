/*
 * Array of DadosRelacionamentoGradeImportacaoECF that the order import web service exchanges with the ECF point of
 * sale; the getter returns the array that the setter received, null until set.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayDadosRelacionamentoGradeImportacaoECF {

	private DadosRelacionamentoGradeProdutoImportacaoECF[] relacionamentoGrade;

	public DadosRelacionamentoGradeProdutoImportacaoECF[] getRelacionamentoGrade() {
		return relacionamentoGrade;
	}

	public void setRelacionamentoGrade(DadosRelacionamentoGradeProdutoImportacaoECF[] relacionamentoGrade) {
		this.relacionamentoGrade = relacionamentoGrade;
	}
}
