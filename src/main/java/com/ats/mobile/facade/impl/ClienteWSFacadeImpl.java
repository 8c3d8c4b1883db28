/*
 * Serves client entities to mobile devices through the inherited list, get, add and delete
 * operations, and adds getHistorico, a purchase and credit summary for one client. The summary
 * draws on several sources: the client record for the credit limit, the order BO for first, last
 * and largest purchase, monthly average and top items, and the receivables BO for open documents.
 * Each open document is wrapped by the decorator factory to obtain its open amount. All four
 * collaborators are setter-injected, and their getters throw ConfigurationException when missing.
 */
package com.ats.mobile.facade.impl;

import com.ats.basico.model.bo.ClienteBO;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.auxiliar.DadoVenda;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.financeiro.model.bo.DocumentoReceberBO;
import com.ats.financeiro.model.decorator.DocumentoDecorator;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.mobile.facade.ClienteWSFacade;
import com.ats.mobile.model.sync.entity.pessoa.ClienteHistorico;
import com.ats.mobile.model.sync.entity.pessoa.ClienteHistoricoDoc;
import com.ats.mobile.model.sync.entity.pessoa.ClienteHistoricoTopItem;
import com.ats.mobile.model.sync.entity.pessoa.PessoaMobile;
import com.ats.mobile.service.plugin.EntityMobileServicePlugin;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.Pedido;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ClienteWSFacadeImpl<Entity extends PessoaMobile, Service extends EntityMobileServicePlugin<Entity>> extends GenericEntityMobileWSFacadeImpl<Entity, Service>
		implements ClienteWSFacade<Entity> {

	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
	private DocumentoReceberBO<DocumentoReceber> documentoReceberBO;
	private ClienteBO<Cliente> clienteBO;
	private PedidoBO<Pedido> pedidoBO;

	public ClienteHistorico getHistorico(final Long id) {
		// An unknown id is rejected with ValidationException rather than answered with an empty
		// history.
		final Cliente cliente = getClienteBO().buscaPeloId(id);
		if (cliente == null)
			throw new ValidationException("Cliente inválido");

		final ClienteHistorico historico = new ClienteHistorico();
		historico.setLimiteCredito(NullUtil.doubleNotNull(cliente.getLimiteCredito()));

		// The same dados variable is reused for three lookups; each date and value pair is set
		// only when its lookup finds data, and is otherwise left as ClienteHistorico initialised
		// it.
		DadoVenda dados = getPedidoBO().buscaDadosPrimeiraCompra(cliente);
		if (dados != null) {
			historico.setDataPrimeiraCompra(dados.getDataCompra());
			historico.setValorPrimeiraCompra(dados.getValorCompra());
		}

		dados = getPedidoBO().buscaDadosUltimaCompra(cliente);
		if (dados != null) {
			historico.setDataUltimaCompra(dados.getDataCompra());
			historico.setValorUltimaCompra(dados.getValorCompra());
		}

		dados = getPedidoBO().buscaDadosMaiorCompra(cliente);
		if (dados != null) {
			historico.setDataMaiorCompra(dados.getDataCompra());
			historico.setValorMaiorCompra(dados.getValorCompra());
		}

		final BigDecimal media = getPedidoBO().buscaMediaMensalCompras(cliente);
		historico.setMediaMensal(media);

		final List<DocumentoReceber> docs = getDocumentoReceberBO().buscaDocumentosAbertosPessoa(cliente);
		// The open-documents list is created only when at least one document exists, so an empty
		// result leaves that field unset rather than holding an empty list.
		if (!NullUtil.isEmpty(docs)) {
			historico.setDocumentosAbertos(new ArrayList<ClienteHistoricoDoc>());
			for (final DocumentoReceber doc : docs) {
				// The open amount comes from the decorator while the net amount is read straight
				// from the document; both pass through BigDecimalUtil.currency before being sent.
				final DocumentoDecorator<DocumentoReceber> dec = decora(doc);

				final ClienteHistoricoDoc histDoc = new ClienteHistoricoDoc();
				histDoc.setNumero(doc.getCodigoDocumento());
				histDoc.setValorLiquido(BigDecimalUtil.currency(doc.getValorLiquidoDocumento()));
				histDoc.setValorAbero(BigDecimalUtil.currency(dec.getValorAberto()));
				histDoc.setDataEmissao(doc.getDataEmissao());
				histDoc.setDataVencimento(doc.getDataVencimento());
				historico.getDocumentosAbertos().add(histDoc);
			}
		}

		// Ranks follow the order returned by buscaTopItensCompra and start at 1: with three items
		// they get 1, 2 and 3. At most 3 items are requested, and only each item's ID is sent,
		// through PersistentUtil.nullOrId.
		int ranking = 0;
		final List<Item> itens = getPedidoBO().buscaTopItensCompra(cliente, 3);
		if (!NullUtil.isEmpty(itens)) {
			historico.setTopItens(new ArrayList<ClienteHistoricoTopItem>());
			for (final Item item : itens)
				historico.getTopItens().add(new ClienteHistoricoTopItem(PersistentUtil.nullOrId(item), ++ranking));
		}

		return historico;
	}

	/**
	 * Unchecked cast: W is whatever type the caller assigns the result to, so a wrapper of another
	 * type fails with ClassCastException at that assignment.
	 */
	@SuppressWarnings("unchecked")
	private <T, W extends Wrapper<?>> W decora(final T t) {
		return (W) getDecoratorFactory().decora(t);
	}

	public ClienteBO<Cliente> getClienteBO() {
		if (clienteBO == null)
			throw new ConfigurationException("ClienteBO não foi configurado.");

		return clienteBO;
	}

	public void setClienteBO(final ClienteBO<Cliente> clienteBO) {
		this.clienteBO = clienteBO;
	}

	public PedidoBO<Pedido> getPedidoBO() {
		if (pedidoBO == null)
			throw new ConfigurationException("PedidoBO não foi configurado.");

		return pedidoBO;
	}

	public void setPedidoBO(final PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}

	public DocumentoReceberBO<DocumentoReceber> getDocumentoReceberBO() {
		if (documentoReceberBO == null)
			throw new ConfigurationException("DocumentoReceberBO não foi configurado.");

		return documentoReceberBO;
	}

	public void setDocumentoReceberBO(final DocumentoReceberBO<DocumentoReceber> documentoReceberBO) {
		this.documentoReceberBO = documentoReceberBO;
	}

	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		if (decoratorFactory == null)
			throw new ConfigurationException("DecoratorFactory não informado.");

		return decoratorFactory;
	}

	public void setDecoratorFactory(final DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}

}
