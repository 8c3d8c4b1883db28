/*
 * Composes the four configuration services of the sales order. carrega asks each of them for its
 * part and joins the parts in one PedidoConfiguration; salva hands each part back to its service.
 * Every service is read through a getter that throws ConfigurationException when it was never
 * set.
 */
package com.ats.venda.service.config.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.PedidoFinanceiroConfigurationService;
import com.ats.venda.service.config.PedidoGeralConfigurationService;
import com.ats.venda.service.config.PedidoProdutoEstoqueConfigurationService;
import com.ats.venda.service.config.PedidoVendedorClienteConfigurationService;

import java.io.Serializable;

/**
 * Implementacao do servico de configuracao do pedido
 */
public class PedidoConfigurationServiceImpl<Pojo extends PedidoConfiguration> implements PedidoConfigurationService<Pojo>, Serializable {

	/**
	 * Fixed stream id; changing it makes instances serialized under the old id fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 6043391958367795207L;

	/**
	 * Each of the four part services stays null until its setter is called, and its getter throws
	 * ConfigurationException while it is null; carrega therefore needs all four set, while salva
	 * needs only the services whose part in the given pojo is non-null.
	 */
	private PedidoGeralConfigurationService<PedidoGeralConfiguration> geral;
	private PedidoVendedorClienteConfigurationService<PedidoVendedorClienteConfiguration> vendedorCliente;
	private PedidoFinanceiroConfigurationService<PedidoFinanceiroConfiguration> financeiro;
	private PedidoProdutoEstoqueConfigurationService<PedidoProdutoEstoqueConfiguration> produtoEstoque;

	/**
	 * The cast is unchecked because a plain PedidoConfiguration is built; through erasure nothing
	 * checks it here, so binding Pojo to a subclass gives a ClassCastException only where a caller
	 * uses the result as that subclass.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Pojo carrega() {
		PedidoConfiguration configuracao = new PedidoConfiguration();
		// Parts load in a fixed order (general, seller/customer, financial, product/stock); if a
		// service is missing or its carrega throws, the exception leaves this method before the
		// later parts are loaded and no configuration is returned.
		configuracao.setGeral(getGeral().carrega());
		configuracao.setVendedorCliente(getVendedorCliente().carrega());
		configuracao.setFinanceiro(getFinanceiro().carrega());
		configuracao.setProdutoEstoque(getProdutoEstoque().carrega());
		return (Pojo) configuracao;
	}

	/**
	 * A null pojo fails with NullPointerException at the first check. Parts are saved one after
	 * another in the same order as carrega, so when a later part fails the earlier parts have
	 * already been handed to their services.
	 */
	@Override
	public void salva(Pojo pojo) {
		// A part left null is not saved, so its settings keep their stored values.
		if (pojo.getGeral() != null)
			getGeral().salva(pojo.getGeral());
		if (pojo.getVendedorCliente() != null)
			getVendedorCliente().salva(pojo.getVendedorCliente());
		if (pojo.getFinanceiro() != null)
			getFinanceiro().salva(pojo.getFinanceiro());
		if (pojo.getProdutoEstoque() != null)
			getProdutoEstoque().salva(pojo.getProdutoEstoque());
	}

	/**
	 * The null check runs on every call, so a service set back to null after wiring is caught the
	 * next time it is used.
	 */
	@Override
	public PedidoGeralConfigurationService<PedidoGeralConfiguration> getGeral() {
		if (geral == null)
			throw new ConfigurationException("O servi\u00e7o de configura\u00e7\u00e3o geral do pedido n\u00e3o foi informado.");
		return geral;
	}

	public void setGeral(PedidoGeralConfigurationService<PedidoGeralConfiguration> geral) {
		this.geral = geral;
	}

	@Override
	public PedidoVendedorClienteConfigurationService<PedidoVendedorClienteConfiguration> getVendedorCliente() {
		if (vendedorCliente == null)
			throw new ConfigurationException("O servi\u00e7o de configura\u00e7\u00e3o de vendedor e cliente do pedido n\u00e3o foi informado.");
		return vendedorCliente;
	}

	public void setVendedorCliente(PedidoVendedorClienteConfigurationService<PedidoVendedorClienteConfiguration> vendedorCliente) {
		this.vendedorCliente = vendedorCliente;
	}

	@Override
	public PedidoFinanceiroConfigurationService<PedidoFinanceiroConfiguration> getFinanceiro() {
		if (financeiro == null)
			throw new ConfigurationException("O servi\u00e7o de configura\u00e7\u00e3o financeira do pedido n\u00e3o foi informado.");
		return financeiro;
	}

	public void setFinanceiro(PedidoFinanceiroConfigurationService<PedidoFinanceiroConfiguration> financeiro) {
		this.financeiro = financeiro;
	}

	@Override
	public PedidoProdutoEstoqueConfigurationService<PedidoProdutoEstoqueConfiguration> getProdutoEstoque() {
		if (produtoEstoque == null)
			throw new ConfigurationException("O servi\u00e7o de configura\u00e7\u00e3o de produtos e estoque do pedido n\u00e3o foi informado.");
		return produtoEstoque;
	}

	public void setProdutoEstoque(PedidoProdutoEstoqueConfigurationService<PedidoProdutoEstoqueConfiguration> produtoEstoque) {
		this.produtoEstoque = produtoEstoque;
	}

}
