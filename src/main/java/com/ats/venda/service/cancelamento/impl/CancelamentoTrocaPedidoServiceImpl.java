/*
 * Cancels a trade-in payment on an order by undoing what the trade created. It detaches and
 * deletes the serial numbers of the traded items, deletes the stock movement of each traded item
 * and clears the payment's stock relations, then drops the link to the trade order. cancela runs
 * these steps in that order, so serials are unlinked from the stock relations before those
 * relations are cleared. Any ValidationException from the steps is rethrown labelled "Troca", and
 * the back-office integration info reports all flags false.
 */
package com.ats.venda.service.cancelamento.impl;

import com.ats.basico.model.pojo.auxiliar.InformacaoIntegracaoRetaguarda;
import com.ats.estoque.model.pojo.RelacaoMovimentoEstoque;
import com.ats.estoque.model.pojo.RelacaoSerial;
import com.ats.estoque.model.service.RelacaoMovimentoEstoqueService;
import com.ats.estoque.model.service.SeriaisService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.pojo.ItemTrocado;
import com.ats.venda.model.pojo.ItemTrocadoEstoque;
import com.ats.venda.model.pojo.PagamentoPedidoTroca;
import com.ats.venda.service.cancelamento.CancelamentoPagamentoPedidoService;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

@SuppressWarnings("unchecked")
public class CancelamentoTrocaPedidoServiceImpl<Pojo extends PagamentoPedidoTroca> implements CancelamentoPagamentoPedidoService<Pojo> {
	
	/** Logger */
	private static final Logger logger = Logger.getLogger(CancelamentoTrocaPedidoServiceImpl.class);

	/** Serviço de estoque para excluir o estoque gerado. */
	private RelacaoMovimentoEstoqueService<ItemTrocadoEstoque, ItemTrocado> estoqueService;

	/** Serviço de seriais */
	private SeriaisService<RelacaoSerial> seriaisService;

	/**
	 * @see com.ats.venda.service.cancelamento.CancelamentoPagamentoPedidoService#cancela(com.ats.venda.model.pojo.PagamentoPedido)
	 */
	@Override
	public void cancela(Pojo pojo) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em cancela(").append(pojo).append(")").toString());
		}
		try {
			
			// Exclui os números de série dos itens
			cancelaSeriais(pojo);

			// Exclui o estoque da troca
			cancelaEstoque(pojo);
			
			// Exclui o relacionamento com pedido
			excluiRelacionamento(pojo);
			
		} catch (ValidationException e) {
			// Only ValidationException is relabelled, keeping the original messages and cause;
			// other exceptions pass through unchanged.
			throw new ValidationException("Troca", e.getMensagens(), e);
		}
	}


	/** Seta objeto de relacionamento com nulo */
	private void excluiRelacionamento(Pojo pojo) {
		// No service is called; the change is made only on the payment object.
		pojo.setPedidoTroca(null);
	}

	/**
	 * @param pojo Pagamento de troca
	 */
	protected void cancelaSeriais(Pojo pojo) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em cancelaSeriais(").append(pojo).append(")").toString());			
		}
		
		// Apaga os seriais das relaçoes de estoque
		for (RelacaoMovimentoEstoque rel : pojo.getRelacoesEstoque()) {
			// Serial links on the payment's stock relations are cleared without a service call,
			// before cancelaEstoque deletes their stock.
			rel.setRelacoesSeriais(null);
		}
		
		// Apaga os seriais dos itens trocados
		for (ItemTrocado item : pojo.getItens()) {
			if (!NullUtil.isEmpty(item.getRelacoesSerial())) {
				// The serials are copied before the item's reference is nulled, so the service
				// receives the full collection after the item lets go of it.
				Collection<RelacaoSerial> seriais = new ArrayList<RelacaoSerial>(item.getRelacoesSerial());
				item.setRelacoesSerial(null);
				getSeriaisService().apagaSeries(seriais);
			}
		}

	}
	
	/**
	 * @param pojo Pagamento de troca
	 */
	protected void cancelaEstoque(Pojo pojo) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em cancelaEstoque(").append(pojo).append(")").toString());			
		}
		for (ItemTrocado item : pojo.getItens()) {
			// Stock is deleted per traded item, with one service call each.
			getEstoqueService().apagaEstoque(item);
		}
		// The relations list is then emptied in place, which requires it to be a modifiable
		// collection.
		pojo.getRelacoesEstoque().clear();
	}

	/**
	 * @see com.ats.venda.service.cancelamento.CancelamentoPagamentoPedidoService#getInformacaoIntegracaoRetaguarda(com.ats.venda.model.pojo.PagamentoPedido)
	 */
	@Override
	public InformacaoIntegracaoRetaguarda<Pojo> getInformacaoIntegracaoRetaguarda(Pojo pojo) {
		logger.debug(new StringBuilder("Entrando em getInformacaoIntegracaoRetaguarda(").append(pojo).append(")").toString());
		
		// All three flags are false, unlike the cash payment service, which sets the first one
		// from its generated cash entries.
		return new InformacaoIntegracaoRetaguarda<Pojo>(pojo, false, false, false);

	}


	/**
	 * @return the estoqueService
	 */
	public RelacaoMovimentoEstoqueService<ItemTrocadoEstoque, ItemTrocado> getEstoqueService() {
		// A missing service surfaces as ConfigurationException on first use, not when it is wired.
		if (estoqueService == null) {
			throw new ConfigurationException("Serviço de estoque não configurado.");
		}
		return estoqueService;
	}

	/**
	 * @param estoqueService the estoqueService to set
	 */
	public void setEstoqueService(RelacaoMovimentoEstoqueService<ItemTrocadoEstoque, ItemTrocado> estoqueService) {
		this.estoqueService = estoqueService;
	}

	/**
	 * @return the seriaisService
	 */
	public SeriaisService<RelacaoSerial> getSeriaisService() {
		if (seriaisService == null) {
			throw new ConfigurationException("Serviço de seriais não informado.");
		}
		return seriaisService;
	}

	/**
	 * @param seriaisService the seriaisService to set
	 */
	public void setSeriaisService(SeriaisService<RelacaoSerial> seriaisService) {
		this.seriaisService = seriaisService;
	}



}
