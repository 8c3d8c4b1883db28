/*
 * Bills the agreement (convênio) payments of an order: the value of the payment becomes receivable
 * documents of the financial module against the agreement's company, with the document type of
 * the order's financial settings (or the one a subclass chooses for the billed document) and the
 * cash account of the settings (or, without one, the agreement's). The payment generated is kept in the agreement payment. Collaborators
 * are read through getters that throw ConfigurationException when never set.
 */
package com.ats.venda.service.faturamento.impl;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.PagamentoConvenio;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.service.DocumentoPagamentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.pojo.PagamentoPedidoConvenio;
import com.ats.venda.model.pojo.auxiliar.DocumentoEncerramentoSaida;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.service.faturamento.FaturamentoPagamentoPedidoService;
import com.ats.venda.util.FaturamentoPedidoUtil;

import java.io.Serializable;
import java.util.Date;

public class FaturamentoConvenioPedidoServiceImpl<Pojo extends PagamentoPedidoConvenio> implements FaturamentoPagamentoPedidoService<Pojo>, Serializable {

	private static final long serialVersionUID = 5513390284761029374L;

	private PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration;
	private DocumentoPagamentoService<DocumentoReceber> documentoPagamentoService;
	private AcessoService<Permissao> acessoService;

	/**
	 * Gera os documentos a receber do convênio no valor do pagamento, em nome da empresa
	 * conveniada (ou do cliente do documento, quando o pagamento não tem convênio).
	 */
	@Override
	public void fatura(Pojo pojo) {
		PagamentoConvenio convenio = pojo.getConvenio();
		if (convenio == null) {
			return;
		}
		Pagamento pagamento = new Pagamento();
		pagamento.setData(new Date());
		pagamento.setObservacao("Convênio " + NullUtil.stringNotNull(convenio.getConveniado()) + " matrícula "
				+ NullUtil.stringNotNull(convenio.getMatricula()) + " ref. " + FaturamentoPedidoUtil.numeroDocumento(pojo.getEncerramento()));
		// The agreement company is itself the person the documents are charged to.
		Pessoa pessoa = convenio.getConvenio() != null ? convenio.getConvenio() : FaturamentoPedidoUtil.pessoaDocumento(pojo.getEncerramento());
		ContaCaixa conta = getContaCaixa();
		if (conta == null && convenio.getConvenio() != null) {
			conta = convenio.getConvenio().getContaCaixa();
		}
		getDocumentoPagamentoService().geraDocumentos(pagamento, getAcessoService().getFilial(), pessoa,
				getTipoDocumento(FaturamentoPedidoUtil.documentoSaida(pojo.getEncerramento())), conta,
				FaturamentoPedidoUtil.numeroDocumento(pojo.getEncerramento()), pojo.getValor(), null, false);
		convenio.setPagamentoGerado(pagamento);
	}

	/**
	 * @return o tipo de documento dos documentos gerados: o dos parâmetros financeiros do pedido
	 */
	protected TipoDocumento getTipoDocumento(DocumentoEncerramentoSaida origem) {
		return getPedidoConfiguration().getFinanceiro().getTipoDocumentoConvenio();
	}

	/**
	 * @return a conta caixa dos documentos gerados, dos parâmetros financeiros do pedido
	 */
	protected ContaCaixa getContaCaixa() {
		return getPedidoConfiguration().getFinanceiro().getContaCaixaDocConvenio();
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

	public DocumentoPagamentoService<DocumentoReceber> getDocumentoPagamentoService() {
		if (documentoPagamentoService == null) {
			throw new ConfigurationException("O serviço de documentos a receber não foi informado.");
		}
		return documentoPagamentoService;
	}

	public void setDocumentoPagamentoService(DocumentoPagamentoService<DocumentoReceber> documentoPagamentoService) {
		this.documentoPagamentoService = documentoPagamentoService;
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
