/*
 * Cancels an order's fiscal documents and/or a single document through NFeTaskManager, then
 * reports a result line for each document. The selection is built once from the request ids and
 * cached, and building it also records the product and service document ids. Before starting, the
 * bean notes whether any service note took part in a batch retention, so the confirmation message
 * can mention it; the flag is cleared afterwards.
 */
package com.ats.jnfe.view.bean.impl;

import com.ats.documentofiscal.model.bo.DocumentoFiscalBO;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.util.ViewUtil;
import com.ats.jnfe.view.bean.CancelamentoNFeDialogoBean;
import com.ats.venda.model.pojo.Pedido;

import java.security.InvalidParameterException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CancelamentoNFeDialogoBeanImpl extends AbstractPedidoNFeDialogoBean implements CancelamentoNFeDialogoBean {

	private static final long serialVersionUID = -918970022012800464L;

	private DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO;

	/**
	 * Null until first built, then reused unchanged by both the task start and the confirmation.
	 */
	List<DocumentoFiscal> documentosSelecionados;

	private boolean participouRetencaoLote;
	
	@Override
	protected void disparaTarefa() {
		final List<DocumentoFiscal> docs = getDocumentosSelecionados();
		// An empty selection aborts the start with both ids in the message, for example -1 and -1
		// when neither attribute was present.
		if (docs.isEmpty()) {
			throw new InvalidParameterException(MessageFormat.format("Nenhum documento fiscal encontrado. ID pedido = {0}, ID documento = {1}", getIdPedido(), getIdDocumento()));
		}
		
		setIsNfEntrada(getIsNfEntrada());
		setParticipouRetencaoLote(verificaNotaParticipouRetencaoLote(docs));
		final String justificativa = (String) getRequestAttribute(CAMPO_JUSTIFICATIVA);
		// Only a Boolean TRUE attribute cancels the order; null or any other value means false.
		final boolean cancelarPedido = Boolean.TRUE.equals(getRequestAttribute(CAMPO_CANCELAR_PEDIDO));
		final String statusCancelamentoOS = (String) getRequestAttribute(CAMPO_STATUS_ORDEMSERVICO);	
		final String idMotivoRecusa = (String) getRequestAttribute(CAMPO_ID_MOTIVO_RECUSA);	
		final long tarefa = getNFeTaskManager().cancelaNFe(docs, justificativa, cancelarPedido, statusCancelamentoOS, idMotivoRecusa);
		setNumero(tarefa);
	}

	@Override
	protected String executaConfirmacao() {
		// Messages are built only when the parent returned an outcome, and each document is
		// reloaded so that its current state decides the text.
		final String retorno = super.executaConfirmacao();
		if (!NullUtil.isEmpty(retorno)) {
			final StringBuilder info = new StringBuilder();			
			for (DocumentoFiscal doc : getDocumentosSelecionados()) {
				String protocolo = null;
				if (doc != null) {
					doc = getDocumentoFiscalBO().busca(doc);
					if (getDocumentoFiscalBO().isNotaServico(doc)) {
						info.append("\nNota fiscal de serviços cancelada com sucesso.");
						// The flag covers the whole selection, so every service note in it gets
						// this sentence.
						if (getParticipouRetencaoLote()) {
							info.append(" Esta nota fiscal de serviços participou de uma retenção em lote.");
						}
					} else {
						protocolo = getDocumentoFiscalBO().numeroProtocoloCancelamento(doc);
						info.append("\nNota fiscal de produtos cancelada com sucesso.");
						if (!NullUtil.isEmpty(protocolo)) {
							info.append(MessageFormat.format(" Número do protocolo: {0}", protocolo));
						}
					}
				}
			}
			getMsgService().info(info.toString().trim());
		}
		// Resets the flag after the message so that a later confirmation on the same bean does not
		// repeat the retention note.
		setParticipouRetencaoLote(false);
		setRequestAttribute(CANCELAMENTO_FATURAMENTO, true);
		// Also records the cancellation in ViewUtil's request map under the derived key
		// cancelamentoFaturamento.cancelouNota.
		ViewUtil.getRequestMap().put(CANCELAMENTO_FATURAMENTO + ".cancelouNota", Boolean.TRUE);
		return retorno;
	}

	// Nota de serviço com PIS/COFINS/CSLL retidos na fonte, mas sem valores retidos na própria nota
	private boolean verificaNotaParticipouRetencaoLote(List<DocumentoFiscal> docs) {
		// Returns true at the first output service note flagged as retained at source whose
		// retained PIS, COFINS and CSLL values are all zero, with null counting as zero; for
		// example, the flag set with retained values 0, null and 0 gives true.
		for (DocumentoFiscal doc : NullUtil.collectionNotNull(docs)) {
			final ValorNF vlNf = doc.getValorNF();
			if (doc instanceof DocumentoSaida
			    && getDocumentoFiscalBO().isNotaServico(doc)
			    && NullUtil.booleanNotNull(((DocumentoSaida) doc).getPisCofinsCsllRetidoFonte())
			    && NullUtil.bigDecimalNotNull(vlNf.getPis().getValorRetido()).compareTo(BigDecimalUtil.ZERO) == 0
			    && NullUtil.bigDecimalNotNull(vlNf.getCofins().getValorRetido()).compareTo(BigDecimalUtil.ZERO) == 0
			    && NullUtil.bigDecimalNotNull(vlNf.getCsll().getValorRetido()).compareTo(BigDecimalUtil.ZERO) == 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String retornarErro() {
		return super.retornarErro();
	}

	public String retornarErroJavaNaoInstalado() {
		// Adds an error about the missing Java plugin, then takes the usual error path.
		getMsgService().error("O plugin java aparenta não estar instalado, favor instalar para continuar.");
		return retornarErro();
	}

	private List<DocumentoFiscal> getDocumentosSelecionados() {
		if (this.documentosSelecionados == null) {
			// Order notes are added first, through notasPedidoCancelamentoFat, then the single
			// document by id; each part is skipped when its id is not positive.
			final List<DocumentoFiscal> docs = new ArrayList<>();
			if (getIdPedido() > 0) {
				final Pedido ped = new Pedido();
				ped.setId(getIdPedido());
				final Collection<DocumentoSaida> notasPedido = getDocumentoSaidaBO().notasPedidoCancelamentoFat(ped);
				if (!NullUtil.isEmpty(notasPedido)) {
					docs.addAll(notasPedido);
				}
			}
			if (getIdDocumento() > 0) {
				final DocumentoFiscal doc = getDocumentoFiscalBO().buscaPeloId(getIdDocumento());
				docs.add(doc);
			}
			// Each document overwrites the matching id, so with several product notes the last one
			// wins.
			for (DocumentoFiscal doc : docs) {
				if (getDocumentoFiscalBO().isNotaServico(doc)) {
					setIdDocNFServico(doc.getId());
				} else {
					setIdDocNFProduto(doc.getId());
				}
			}
			this.documentosSelecionados = docs;
		}
		return this.documentosSelecionados;
	}

	public boolean getParticipouRetencaoLote() {
		return participouRetencaoLote;
	}

	public void setParticipouRetencaoLote(boolean participouRetencaoLote) {
		this.participouRetencaoLote = participouRetencaoLote;
	}
	
	public void setDocumentoFiscalBO(DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO) {
		this.documentoFiscalBO = documentoFiscalBO;
	}

	public DocumentoFiscalBO<DocumentoFiscal> getDocumentoFiscalBO() {
		if (documentoFiscalBO == null) {
			throw new ConfigurationException("BO de documento fiscal não informado.");
		}
		return documentoFiscalBO;
	}

}
