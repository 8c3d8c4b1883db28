/*
 * Array of DadosParcelasAvulsasJavaImportacaoECF that the order import web service exchanges with the ECF point of
 * sale; the getter returns the array that the setter received, null until set.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayDadosParcelasAvulsasJavaImportacaoECF {

	private DadosParcelaAvulsaJavaImportacaoECF[] dadosParcelas;

	public DadosParcelaAvulsaJavaImportacaoECF[] getDadosParcelas() {
		return dadosParcelas;
	}

	public void setDadosParcelas(DadosParcelaAvulsaJavaImportacaoECF[] dadosParcelas) {
		this.dadosParcelas = dadosParcelas;
	}
}
