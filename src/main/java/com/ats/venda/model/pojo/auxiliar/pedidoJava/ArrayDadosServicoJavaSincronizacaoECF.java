/*
 * Array of DadosServicoJavaSincronizacaoECF that the order import web service exchanges with the ECF point of
 * sale; the getter returns the array that the setter received, null until set.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayDadosServicoJavaSincronizacaoECF {

	private DadosServicoJavaSincronizacaoECF[] servicos;

	public DadosServicoJavaSincronizacaoECF[] getServicos() {
		return servicos;
	}

	public void setServicos(DadosServicoJavaSincronizacaoECF[] servicos) {
		this.servicos = servicos;
	}
}
