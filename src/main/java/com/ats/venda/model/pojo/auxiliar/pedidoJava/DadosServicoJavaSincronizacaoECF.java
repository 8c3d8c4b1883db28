/*
 * Record of Servico that the order import web service sends to the ECF point of sale.
 * Each field holds what the service sets, unchecked.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class DadosServicoJavaSincronizacaoECF extends DadosProdutoServicoJavaSincronizacaoECF {

	private Double aliqISS;
	private String codigoNbs;

	public Double getAliqISS() {
		return aliqISS;
	}

	public void setAliqISS(Double aliqISS) {
		this.aliqISS = aliqISS;
	}

	public String getCodigoNbs() {
		return codigoNbs;
	}

	public void setCodigoNbs(String codigoNbs) {
		this.codigoNbs = codigoNbs;
	}

	public DadosServicoJavaSincronizacaoECF() {
	}

	public DadosServicoJavaSincronizacaoECF(DadosProdutoServicoJavaSincronizacaoECF dados) {
		super(dados);
	}
}
