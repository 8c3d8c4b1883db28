/*
 * Configuration service of the sales order as a whole: it gathers the general, seller/customer,
 * financial and product/stock settings, each kept by its own configuration service, and loads or
 * saves them together as one PedidoConfiguration.
 */
package com.ats.venda.service.config;

import com.ats.framework.service.config.PojoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.service.config.impl.PedidoFinanceiroConfiguration;
import com.ats.venda.service.config.impl.PedidoGeralConfiguration;
import com.ats.venda.service.config.impl.PedidoProdutoEstoqueConfiguration;
import com.ats.venda.service.config.impl.PedidoVendedorClienteConfiguration;

/**
 * Interface do serviço de configuração do pedido de venda, composto pelas configurações de cada
 * aba.
 */
public interface PedidoConfigurationService<Pojo extends PedidoConfiguration> extends PojoConfigurationService<Pojo> {

	PedidoGeralConfigurationService<PedidoGeralConfiguration> getGeral();

	PedidoVendedorClienteConfigurationService<PedidoVendedorClienteConfiguration> getVendedorCliente();

	PedidoFinanceiroConfigurationService<PedidoFinanceiroConfiguration> getFinanceiro();

	PedidoProdutoEstoqueConfigurationService<PedidoProdutoEstoqueConfiguration> getProdutoEstoque();

}
