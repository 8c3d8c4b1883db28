/*
 * Array of DadosClassificacaoFiscalJavaImportacaoECF that the order import web service exchanges with the ECF point of
 * sale; the getter returns the array that the setter received, null until set.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayDadosClassificacaoFiscalJavaImportacaoECF {

	private DadosClassificacaoFiscalJavaImportacaoECF[] listaClassificacoesFiscais;

	public DadosClassificacaoFiscalJavaImportacaoECF[] getListaClassificacoesFiscais() {
		return listaClassificacoesFiscais;
	}

	public void setListaClassificacoesFiscais(DadosClassificacaoFiscalJavaImportacaoECF[] listaClassificacoesFiscais) {
		this.listaClassificacoesFiscais = listaClassificacoesFiscais;
	}
}
