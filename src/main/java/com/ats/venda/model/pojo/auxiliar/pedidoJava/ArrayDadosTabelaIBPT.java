/*
 * Array of DadosTabelaIBPT that the order import web service exchanges with the ECF point of
 * sale; the getter returns the array that the setter received, null until set.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayDadosTabelaIBPT {

	private DadosTabelaIBPTImportacaoECF[] tabelaIBPT;

	public DadosTabelaIBPTImportacaoECF[] getTabelaIBPT() {
		return tabelaIBPT;
	}

	public void setTabelaIBPT(DadosTabelaIBPTImportacaoECF[] tabelaIBPT) {
		this.tabelaIBPT = tabelaIBPT;
	}
}
