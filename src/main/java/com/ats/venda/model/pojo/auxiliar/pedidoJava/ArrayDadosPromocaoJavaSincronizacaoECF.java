/*
 * Array of DadosPromocaoJavaSincronizacaoECF that the order import web service exchanges with the ECF point of
 * sale; the getter returns the array that the setter received, null until set.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

import com.ats.basico.model.pojo.auxiliar.DadosPromocaoJavaSincronizacaoECF;

public class ArrayDadosPromocaoJavaSincronizacaoECF {

	private DadosPromocaoJavaSincronizacaoECF[] listaDePromocao;

	public DadosPromocaoJavaSincronizacaoECF[] getListaDePromocao() {
		return listaDePromocao;
	}

	public void setListaDePromocao(DadosPromocaoJavaSincronizacaoECF[] listaDePromocao) {
		this.listaDePromocao = listaDePromocao;
	}
}
