/*
 * Cancels a stock-return order. After the inherited cancellation runs, it loads the order being
 * returned by its code and gathers the financial documents of that order's receivable payments
 * that are in DEVOLVIDO state. It reverses each document's liquidation, then deletes the credit
 * that the return order generated. The helpers share data only through the documentos list, which
 * retornaDocumentosGerados fills and cancelaLiquidacoesDocumentosPedidoDevolvido reads, so the
 * gathering must run first.
 */
package com.ats.venda.service.cancelamento.impl;

import com.ats.financeiro.model.bo.CreditoBO;
import com.ats.financeiro.model.bo.LiquidacaoDocumentoBO;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.service.EstornoLiquidacaoDocumentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoDevolucaoEstoque;
import com.ats.venda.service.cancelamento.CancelamentoPedidoDevolucaoEstoqueService;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class CancelamentoPedidoDevolucaoEstoqueServiceImpl<Pojo extends PedidoDevolucaoEstoque> extends CancelamentoPedidoServiceImpl<Pojo> implements CancelamentoPedidoDevolucaoEstoqueService<Pojo> {
	
	/**
	 * Collaborators are injected through setters, and the getters throw ConfigurationException
	 * when one is missing.
	 */
	private PedidoBO<Pedido> pedidoBO;
	private EstornoLiquidacaoDocumentoService estornoLiquidacaoService;
	private LiquidacaoDocumentoBO<LiquidacaoDocumento> liquidacaoDocumentoBO;
	private CreditoBO<Credito> creditoBO;

	@Override
	public void cancela(Pojo pedido) {
		// The superclass cancellation runs first, before any financial reversal here.
		super.cancela(pedido);
		
		// The returned order is looked up through the return order's getCodPedidoDevolvido, not
		// taken from an association.
		Pedido pedidoDevolvido = (Pedido) getPedidoBO().buscaPeloCodigo(pedido.getCodPedidoDevolvido());
		
		List<Documento> documentos = new ArrayList<Documento>();
		
		// Retorna documentos gerados no pedido sendo devolvido.
		retornaDocumentosGerados(documentos, pedidoDevolvido);
		
		// Reversal is skipped when no returned documents were found, but the credit is deleted
		// either way.
		if (!NullUtil.isEmpty(documentos)) {
			// Cancela liquidacao dos documentos gerados no pedido devolvido
			cancelaLiquidacoesDocumentosPedidoDevolvido(documentos);
		}
		
		// Exclui credito
		cancelaCreditoPedidoDevolucao(pedido);
	}

	private void cancelaCreditoPedidoDevolucao(Pojo pedidoDevolucao) {		
		// The credit is keyed by the return order's code as text plus branch and person; a code of
		// 123 is searched as "123".
		Credito creditoGerado = getCreditoBO().buscaCredito(new StringBuilder().append(pedidoDevolucao.getCodigoPedido()).toString()
															, pedidoDevolucao.getFilial()
															, pedidoDevolucao.getPessoa());
		// Finding no credit is not an error, and only a credit carrying an id is passed to exclui.
		if (creditoGerado != null && creditoGerado.getId() != null) {
			getCreditoBO().exclui(creditoGerado);
		}
	}

	private void cancelaLiquidacoesDocumentosPedidoDevolvido(List<Documento> documentos) {
		
		if (NullUtil.isEmpty(documentos)) {
			return;
		}
		
		LiquidacaoDocumento liquidacao = null;
		for (Documento doc : documentos) {
			// Each document's liquidation is looked up on its own, and documents with no
			// liquidation are left as they are.
			liquidacao = getLiquidacaoDocumentoBO().buscaLiquidacao(doc);
			
			if (liquidacao != null) {
				getEstornoLiquidacaoService().estorna(liquidacao);
			}
		}
	}
	
	private void retornaDocumentosGerados(List<Documento> documentos, Pedido pedidoDevolvido) {
		
		// An order without a closing contributes nothing, so the list stays empty.
		if (pedidoDevolvido.getEncerramento() == null) {
			return;
		}

		for (FormaPagamentoPedido forma : NullUtil.setNotNull(pedidoDevolvido.getEncerramento().getFormasPagamento())) {
			// Only receivable payment forms that carry a payment object can hold origin documents,
			// so all other forms are skipped.
			if (!(forma instanceof PagamentoPedidoReceber) || ((PagamentoPedidoReceber) forma).getPagamento() == null) {
				continue;
			}
			for (NumDocOrig numOrig : NullUtil.collectionNotNull(((PagamentoPedidoReceber) forma).getPagamento().getDocumentosOrigem())) {
				for (Documento doc : NullUtil.setNotNull(numOrig.getDocumentos())) {
					// Only documents in the DEVOLVIDO state are gathered; of three documents where
					// one is DEVOLVIDO, only that one is reversed.
					if (doc.getSituacaoDocumento().equals(TipoSituacaoDocumento.DEVOLVIDO)) {
						documentos.add(doc);
					}
				}
			}
		}
	}

	public PedidoBO<Pedido> getPedidoBO() {
		if (pedidoBO == null) {
			throw new ConfigurationException("BO de pedido não informado.");
		}
		return pedidoBO;
	}

	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}

	public EstornoLiquidacaoDocumentoService getEstornoLiquidacaoService() {
		if (estornoLiquidacaoService == null) {
			throw new ConfigurationException("Service de estorno de liquidação não informado.");
		}
		return estornoLiquidacaoService;
	}

	public void setEstornoLiquidacaoService(EstornoLiquidacaoDocumentoService estornoLiquidacaoService) {
		this.estornoLiquidacaoService = estornoLiquidacaoService;
	}

	public LiquidacaoDocumentoBO<LiquidacaoDocumento> getLiquidacaoDocumentoBO() {
		if (liquidacaoDocumentoBO == null) {
			throw new ConfigurationException("BO de liquidação documento não informado.");
		}
		return liquidacaoDocumentoBO;
	}

	public void setLiquidacaoDocumentoBO(LiquidacaoDocumentoBO<LiquidacaoDocumento> liquidacaoDocumentoBO) {
		this.liquidacaoDocumentoBO = liquidacaoDocumentoBO;
	}

	/**
	 * Overrides the superclass accessor, so every getCreditoBO call, including those made by
	 * inherited code, uses this class's own field and its ConfigurationException message.
	 */
	@Override
	public CreditoBO<Credito> getCreditoBO() {
		if (creditoBO == null) {
			throw new ConfigurationException("BO de credito não informado.");
		}
		return creditoBO;
	}

	/**
	 * Stores only into this class's field, which the overridden getter reads.
	 */
	@Override
	public void setCreditoBO(CreditoBO<Credito> creditoBO) {
		this.creditoBO = creditoBO;
	}

}
