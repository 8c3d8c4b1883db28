/*
 * Record of Cartao that the order import web service sends to the ECF point of sale.
 * Each field holds what the service sets, unchecked.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class DadosCartaoJavaImportacaoECF {

	private String idCartao;
	private String idPlano;
	private Double valor;

	public String getIdCartao() {
		return idCartao;
	}

	public void setIdCartao(String idCartao) {
		this.idCartao = idCartao;
	}

	public String getIdPlano() {
		return idPlano;
	}

	public void setIdPlano(String idPlano) {
		this.idPlano = idPlano;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}
}
