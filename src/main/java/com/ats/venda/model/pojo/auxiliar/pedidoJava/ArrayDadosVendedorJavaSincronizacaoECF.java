/*
 * Array of DadosVendedorJavaSincronizacaoECF that the order import web service exchanges with the ECF point of
 * sale; the getter returns the array that the setter received, null until set.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayDadosVendedorJavaSincronizacaoECF {

	private DadosVendedorJavaSincronizacaoECF[] dadosVend;

	public DadosVendedorJavaSincronizacaoECF[] getDadosVend() {
		return dadosVend;
	}

	public void setDadosVend(DadosVendedorJavaSincronizacaoECF[] dadosVend) {
		this.dadosVend = dadosVend;
	}
}
