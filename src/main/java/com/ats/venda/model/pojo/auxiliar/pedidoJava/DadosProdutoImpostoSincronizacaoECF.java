/*
 * Record of ProdutoImposto that the order import web service sends to the ECF point of sale.
 * Each field holds what the service sets, unchecked.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class DadosProdutoImpostoSincronizacaoECF {

	private Long idImpostoProduto;
	private Long idProduto;

	public Long getIdImpostoProduto() {
		return idImpostoProduto;
	}

	public void setIdImpostoProduto(Long idImpostoProduto) {
		this.idImpostoProduto = idImpostoProduto;
	}

	public Long getIdProduto() {
		return idProduto;
	}

	public void setIdProduto(Long idProduto) {
		this.idProduto = idProduto;
	}
}
