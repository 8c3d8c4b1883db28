/*
 * Values of all the sales order settings, grouped as on the configuration screen: general,
 * seller/customer, financial and product/stock. PedidoConfigurationServiceImpl fills each group
 * from its own service on carrega and saves each group back on salva.
 */
package com.ats.venda.service.config.impl;

import java.io.Serializable;

/**
 * Configuração do pedido de venda.
 */
public class PedidoConfiguration implements Serializable {

	private static final long serialVersionUID = -7095542196302335011L;

	private PedidoGeralConfiguration geral;
	private PedidoVendedorClienteConfiguration vendedorCliente;
	private PedidoFinanceiroConfiguration financeiro;
	private PedidoProdutoEstoqueConfiguration produtoEstoque;

	public PedidoGeralConfiguration getGeral() {
		return geral;
	}

	public void setGeral(PedidoGeralConfiguration geral) {
		this.geral = geral;
	}

	public PedidoVendedorClienteConfiguration getVendedorCliente() {
		return vendedorCliente;
	}

	public void setVendedorCliente(PedidoVendedorClienteConfiguration vendedorCliente) {
		this.vendedorCliente = vendedorCliente;
	}

	public PedidoFinanceiroConfiguration getFinanceiro() {
		return financeiro;
	}

	public void setFinanceiro(PedidoFinanceiroConfiguration financeiro) {
		this.financeiro = financeiro;
	}

	public PedidoProdutoEstoqueConfiguration getProdutoEstoque() {
		return produtoEstoque;
	}

	public void setProdutoEstoque(PedidoProdutoEstoqueConfiguration produtoEstoque) {
		this.produtoEstoque = produtoEstoque;
	}

}
