/*
 * Solving a card confirmation without receivable: the orders the filter finds, each with its card
 * receivables, and linking the receivable chosen to the confirmation's result, which then carries
 * the receivable and its open value (the reconciliation screen records it when reconciling).
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.DocumentoConciliacaoConfirmacaoFacade;
import com.ats.financeiro.model.bo.DocumentoReceberBO;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoConfirmacao;
import com.ats.financeiro.model.pojo.auxiliar.DocumentoConciliacaoConfirmacaoMestreDetalhe;
import com.ats.financeiro.model.pojo.filtro.DocumentoConciliacaoConfirmacaoFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.Pedido;

import java.io.Serializable;
import java.util.List;

/**
 * Two BOs are injected through setters: lista reads through the order BO and atualiza through the
 * receivable BO, and nothing is persisted here.
 */
public class DocumentoConciliacaoConfirmacaoFacadeImpl implements DocumentoConciliacaoConfirmacaoFacade, Serializable {

	private static final long serialVersionUID = 2378021795413582404L;

	/**
	 * Both fields stay null until they are set, and their getters throw ConfigurationException
	 * instead of returning null.
	 */
	private PedidoBO<Pedido> pedidoBO;
	private DocumentoReceberBO<DocumentoReceber> documentoReceberBO;

	@Override
	public List<DocumentoConciliacaoConfirmacaoMestreDetalhe> lista(DocumentoConciliacaoConfirmacaoFilter filtro) {
		// The order BO builds the whole master-detail list from the filter, with each order
		// carrying its card receivables.
		return getPedidoBO().listaDocumentosConciliacao(filtro);
	}

	@Override
	public void atualiza(ConciliacaoCartaoConfirmacao.ResultadoConciliacao resultado, DocumentoConciliacaoConfirmacaoMestreDetalhe.Detalhe detalhe) {
		// A missing result, a missing detail or a detail without a chosen receivable is reported
		// as a validation message before any lookup is made.
		if (resultado == null || detalhe == null || detalhe.getDocumento() == null) {
			throw new ValidationException("Selecione o documento a receber da confirmação.");
		}
		// The receivable is fetched again through the BO using the detail's document, and the
		// result keeps that fetched instance.
		DocumentoReceber documento = getDocumentoReceberBO().busca(detalhe.getDocumento());
		resultado.setReceber(documento);
		// The open value comes from the same BO and passes through BigDecimalUtil.currency before
		// it is stored, so the result holds it in the form that helper produces.
		resultado.setValorAbertoReceber(BigDecimalUtil.currency(getDocumentoReceberBO().valorEmAberto(documento)));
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

	public DocumentoReceberBO<DocumentoReceber> getDocumentoReceberBO() {
		if (documentoReceberBO == null) {
			throw new ConfigurationException("BO de documento a receber não informado.");
		}
		return documentoReceberBO;
	}

	public void setDocumentoReceberBO(DocumentoReceberBO<DocumentoReceber> documentoReceberBO) {
		this.documentoReceberBO = documentoReceberBO;
	}
}
