/*
 * Array of DadosAdmCartaoJavaSincronizacaoECF that the order import web service exchanges with the ECF point of
 * sale; the getter returns the array that the setter received, null until set.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayDadosAdmCartaoJavaSincronizacaoECF {

	private DadosAdmCartaoJavaImportacaoECF[] dadosAdmCartao;

	public DadosAdmCartaoJavaImportacaoECF[] getDadosAdmCartao() {
		return dadosAdmCartao;
	}

	public void setDadosAdmCartao(DadosAdmCartaoJavaImportacaoECF[] dadosAdmCartao) {
		this.dadosAdmCartao = dadosAdmCartao;
	}
}
