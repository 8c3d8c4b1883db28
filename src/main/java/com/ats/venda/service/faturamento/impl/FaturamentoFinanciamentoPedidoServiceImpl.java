/*
 * Bills the financing payments of an order: the financing of the payment becomes the receivable
 * documents of the financial module, with the document type and cash account of the order's
 * financial settings and a history text made of a prefix and the number of the billed document.
 * Subclasses choose another document type (getTipoDocumento) or prefix (getPrefixoHistorico).
 * Collaborators are read through getters that throw ConfigurationException when never set.
 */
package com.ats.venda.service.faturamento.impl;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.financeiro.model.pojo.Financiamento;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.service.PagamentoFinanciamentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.venda.model.pojo.PagamentoPedidoFinanciamento;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.service.faturamento.FaturamentoPagamentoPedidoService;
import com.ats.venda.util.FaturamentoPedidoUtil;

import java.io.Serializable;

public class FaturamentoFinanciamentoPedidoServiceImpl<Pojo extends PagamentoPedidoFinanciamento> implements FaturamentoPagamentoPedidoService<Pojo>, Serializable {

	private static final long serialVersionUID = -2211839021762208813L;

	private PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration;
	private PagamentoFinanciamentoService<Financiamento> pagamentoFinanciamentoService;
	private AcessoService<Permissao> acessoService;

	/**
	 * Grava o pagamento do financiamento, que gera os documentos a receber das parcelas.
	 */
	@Override
	public void fatura(Pojo pojo) {
		if (pojo.getFinanciamento() == null) {
			return;
		}
		String historico = getPrefixoHistorico() + " " + FaturamentoPedidoUtil.numeroDocumento(pojo.getEncerramento());
		getPagamentoFinanciamentoService().gravaPagamento(pojo.getFinanciamento(), getAcessoService().getFilial(), getTipoDocumento(pojo),
				getContaCaixa(), historico);
	}

	/**
	 * @return o prefixo do histórico dos documentos gerados
	 */
	protected String getPrefixoHistorico() {
		return "Ref fin";
	}

	/**
	 * @return o tipo de documento dos documentos gerados: o dos parâmetros financeiros do pedido
	 */
	protected TipoDocumento getTipoDocumento(Pojo pojo) {
		return getPedidoConfiguration().getFinanceiro().getTipoDocumentoFinanciamento();
	}

	/**
	 * @return a conta caixa dos documentos gerados, dos parâmetros financeiros do pedido
	 */
	protected ContaCaixa getContaCaixa() {
		return getPedidoConfiguration().getFinanceiro().getContaCaixaDocFinanceira();
	}

	public PedidoConfigurationService<PedidoConfiguration> getPedidoConfiguration() {
		if (pedidoConfiguration == null) {
			throw new ConfigurationException("O serviço de configuração do pedido não foi informado.");
		}
		return pedidoConfiguration;
	}

	public void setPedidoConfiguration(PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration) {
		this.pedidoConfiguration = pedidoConfiguration;
	}

	public PagamentoFinanciamentoService<Financiamento> getPagamentoFinanciamentoService() {
		if (pagamentoFinanciamentoService == null) {
			throw new ConfigurationException("O serviço de pagamento de financiamentos não foi informado.");
		}
		return pagamentoFinanciamentoService;
	}

	public void setPagamentoFinanciamentoService(PagamentoFinanciamentoService<Financiamento> pagamentoFinanciamentoService) {
		this.pagamentoFinanciamentoService = pagamentoFinanciamentoService;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("O serviço de acesso não foi informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

}
