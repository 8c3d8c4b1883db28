/*
 * Array of the items of a kit that the order import web service sends to the ECF point of sale;
 * the getter returns the array that the setter received, null until set.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayDadosItemKitJavaSincronizacaoECF {

	private DadosItemKitJavaSincronizacaoECF[] itensKit;

	public DadosItemKitJavaSincronizacaoECF[] getItensKit() {
		return itensKit;
	}

	public void setItensKit(DadosItemKitJavaSincronizacaoECF[] itensKit) {
		this.itensKit = itensKit;
	}
}
