/*
 * Array of DadosConvenioJavaSincronizacaoECF that the order import web service exchanges with the ECF point of
 * sale; the getter returns the array that the setter received, null until set.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayDadosConvenioJavaSincronizacaoECF {

	private DadosConvenioJavaImportacaoECF[] dadosConv;

	public DadosConvenioJavaImportacaoECF[] getDadosConv() {
		return dadosConv;
	}

	public void setDadosConv(DadosConvenioJavaImportacaoECF[] dadosConv) {
		this.dadosConv = dadosConv;
	}
}
