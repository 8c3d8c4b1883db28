/*
 * Bills the receivable (a receber) payments of an order: the payment condition and instalments
 * that the user chose become the receivable documents of the financial module, charged to the
 * customer of the billed document, numbered after it, with the document type and cash account of
 * the order's financial settings. Subclasses choose another document type for the billed document
 * (getTipoDocumento) or cash account (getContaCaixa), and act on the documents once they exist
 * (finalizaAposGeracaoDocumentos). Collaborators are read through getters that throw
 * ConfigurationException when never set.
 */
package com.ats.venda.service.faturamento.impl;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.service.DocumentoPagamentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.auxiliar.DocumentoEncerramentoSaida;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.service.faturamento.FaturamentoPagamentoPedidoService;
import com.ats.venda.util.FaturamentoPedidoUtil;

import java.io.Serializable;

public class FaturamentoReceberGeracaoDocumentoPedidoService<Pojo extends PagamentoPedidoReceber> implements FaturamentoPagamentoPedidoService<Pojo>, Serializable {

	private static final long serialVersionUID = -6938407163151257106L;

	private PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration;
	private DocumentoPagamentoService<DocumentoReceber> documentoPagamentoService;
	private AcessoService<Permissao> acessoService;

	/**
	 * Gera, parcelados pela condição de pagamento do pagamento, os documentos a receber do valor
	 * do pagamento.
	 */
	@Override
	public void fatura(Pojo pojo) {
		Pagamento pagamento = pojo.getPagamento();
		if (pagamento == null) {
			return;
		}
		Encerramento encerramento = pojo.getEncerramento();
		getDocumentoPagamentoService().geraDocumentos(pagamento, getAcessoService().getFilial(), FaturamentoPedidoUtil.pessoaDocumento(encerramento),
				getTipoDocumento(FaturamentoPedidoUtil.documentoSaida(encerramento)), getContaCaixa(),
				FaturamentoPedidoUtil.numeroDocumento(encerramento), pojo.getValor(), null, true);
		finalizaAposGeracaoDocumentos(encerramento, pagamento, pojo);
	}

	/**
	 * @return o tipo de documento dos documentos gerados: o dos parâmetros financeiros do pedido
	 */
	protected TipoDocumento getTipoDocumento(DocumentoEncerramentoSaida documentoOrigem) {
		return getPedidoConfiguration().getFinanceiro().getTipoDocumentoReceber();
	}

	/**
	 * @return a conta caixa dos documentos gerados, dos parâmetros financeiros do pedido
	 */
	protected ContaCaixa getContaCaixa() {
		return getPedidoConfiguration().getFinanceiro().getContaCaixaDocReceber();
	}

	/**
	 * Chamado depois de gerados os documentos do pagamento. Os pedidos não têm o que acrescentar
	 * a eles; as notas de serviço descontam aqui os impostos retidos.
	 */
	protected void finalizaAposGeracaoDocumentos(Encerramento encerramento, Pagamento pagamento, Pojo pojo) {
		// Nothing to adjust on the documents of an order's receivable payment.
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
