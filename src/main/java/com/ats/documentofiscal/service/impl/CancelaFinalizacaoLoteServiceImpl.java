/*
 * Undoes the finalization of a lot of incoming notes. A lot may be reopened only when none of the
 * payables its notes generated was paid, when the branch still holds in stock what the notes
 * entered (unless the product allows negative stock) and when no serial entered was used since.
 * Cancelling then removes the stock entries and the unpaid payables of each billed note, marks the
 * notes as not billed, reopens the purchase orders they received (partly closed while another note
 * of the order remains billed) and the lot itself.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.documentofiscal.model.bo.LoteNotaBO;
import com.ats.documentofiscal.model.bo.OrdemCompraBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.documentofiscal.model.pojo.auxiliar.SaldoOrdemCompraNF;
import com.ats.documentofiscal.model.pojo.enumeration.StatusOrdemCompra;
import com.ats.documentofiscal.service.CancelaFinalizacaoLoteService;
import com.ats.documentofiscal.service.ItemNotaEntradaEstoqueService;
import com.ats.estoque.model.bo.ItemNotaEntradaEstoqueBO;
import com.ats.estoque.model.bo.MovimentoEstoqueBO;
import com.ats.estoque.model.bo.SerialBO;
import com.ats.estoque.model.pojo.ItemNotaEntradaEstoque;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.financeiro.model.bo.DocumentoPagarBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoPagar;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds no state beyond the collaborators set through its setters; each getter throws
 * ConfigurationException when its collaborator was not set, so missing wiring shows up at the
 * first call that needs it.
 */
public class CancelaFinalizacaoLoteServiceImpl<Pojo extends LoteNota> implements CancelaFinalizacaoLoteService<Pojo>, Serializable {

	private static final long serialVersionUID = 3109736180533415582L;

	/** Date after any movement, to read the current balance as the one of the last movement. */
	private static final Date FUTURO = DateUtil.MAXIMO_PADRAO;

	private LoteNotaBO<Pojo> loteNotaBO;
	private ItemNotaEntradaEstoqueService<ItemNotaEntradaEstoque, ItemNota, DocumentoEntrada> itemNotaEntradaEstoqueService;
	private ItemNotaEntradaEstoqueBO<ItemNotaEntradaEstoque> itemNotaEntradaEstoqueBO;
	private MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO;
	private SerialBO<Serial> serialBO;
	private DocumentoPagarBO<DocumentoPagar> documentoPagarBO;
	private OrdemCompraBO<OrdemCompra> ordemCompraBO;

	@Override
	public void cancela(Pojo pojo) {
		// Reloads the lot through the BO instead of using the instance passed in, so the finalized
		// flag and the documents checked are the stored ones; a lot the BO cannot find fails the
		// same way as one that is not finalized.
		Pojo lote = getLoteNotaBO().busca(pojo);
		if (lote == null || !NullUtil.booleanNotNull(lote.getFinalizado())) {
			throw new ValidationException("O lote de notas não está finalizado.");
		}
		// Both checks run before anything is changed and look at every note of the lot, billed or
		// not, so a refusal leaves stock, payables, orders and the lot untouched.
		existeDocumentoPagoLote(lote);
		existeEstoqueSuficiente(lote);

		// The LinkedHashSet keeps each order once, by equals, in first-seen order, so an order
		// received by several notes of the lot is updated only once below.
		Set<OrdemCompra> ordens = new LinkedHashSet<OrdemCompra>();
		for (DocumentoEntrada doc : documentos(lote)) {
			// Notes that are not billed are skipped entirely: their stock, payables and order stay
			// as they are.
			if (!NullUtil.booleanNotNull(doc.getFaturado())) {
				continue;
			}
			getItemNotaEntradaEstoqueService().apagaEstoqueNota(doc);
			// documentosGerados returns a copy, so removing each payable from the live collection
			// inside this loop does not disturb the iteration; getNumDocOrig() is non-null here
			// because the copy is empty otherwise.
			for (Documento documento : documentosGerados(doc)) {
				// The payable leaves its parent's collection before it is deleted, so the parent
				// no longer refers to the deleted row.
				doc.getNumDocOrig().getDocumentos().remove(documento);
				getDocumentoPagarBO().exclui(PersistentUtil.deproxy(documento, DocumentoPagar.class));
			}
			doc.setFaturado(false);
			if (doc.getOrdemCompra() != null) {
				ordens.add(doc.getOrdemCompra());
			}
		}
		// The lot is reopened and saved only after every billed note has been undone; an exception
		// earlier leaves it finalized.
		lote.setFinalizado(false);
		getLoteNotaBO().altera(lote);

		// Each order is reloaded and given a status from the notes that received it:
		// FECHADA_PARCIALMENTE when any of them lies outside this lot, EM_ABERTO otherwise.
		// Example: notes with ids 10 and 11 of this lot and id 12 of another lot received the
		// order, so 12 keeps it partly closed; with only 10 and 11 it is reopened.
		for (OrdemCompra ordem : ordens) {
			OrdemCompra oc = getOrdemCompraBO().busca(ordem);
			List<SaldoOrdemCompraNF> recebidas = getOrdemCompraBO().getSaldoOrdemCompraNF(oc);
			oc.setStatusOrdemCompra(recebidasFaturadas(lote, recebidas) ? StatusOrdemCompra.FECHADA_PARCIALMENTE : StatusOrdemCompra.EM_ABERTO);
			getOrdemCompraBO().altera(oc);
		}
	}

	/**
	 * Whether a note of the order outside this lot received part of it.
	 */
	private static boolean recebidasFaturadas(LoteNota lote, List<SaldoOrdemCompraNF> recebidas) {
		// The ids of the lot's documents go into a set for lookup; an order with no receiving
		// notes at all yields false, so it is reopened.
		Set<Long> doLote = new LinkedHashSet<Long>(PersistentUtil.coletaIds(lote.getDocumentos()));
		for (SaldoOrdemCompraNF recebida : recebidas) {
			if (!doLote.contains(recebida.getIdNotaEntrada())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void existeDocumentoPagoLote(Pojo lote) {
		ListaMensagens msg = new ListaMensagens();
		for (DocumentoEntrada doc : documentos(lote)) {
			for (Documento documento : documentosGerados(doc)) {
				// Any one of three signs marks a payable as paid: a paid value above zero, or the
				// situation LIQUIDADO or PARCIALMENTE_LIQUIDADO. Each match adds an error instead
				// of stopping, so all paid payables of the lot are reported together.
				if (NullUtil.doubleNotNull(documento.getValorPago()) > 0
						|| documento.getSituacaoDocumento() == TipoSituacaoDocumento.LIQUIDADO
						|| documento.getSituacaoDocumento() == TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO) {
					msg.adicionarErro(MessageFormat.format("O documento a pagar {0} da nota {1} já foi liquidado.", documento.getCodigoDocumento(), doc.getNumero()));
				}
			}
		}
		ValidationUtil.trataMensagens(msg);
	}

	@Override
	public void existeEstoqueSuficiente(Pojo lote) {
		ListaMensagens msg = new ListaMensagens();
		for (DocumentoEntrada doc : documentos(lote)) {
			for (ItemNota item : NullUtil.collectionNotNull(doc.getItens())) {
				// Items without an id were never stored, so they cannot be the itemNota of a
				// stored stock relation, and the search for them is skipped.
				if (item.getId() == null) {
					continue;
				}
				for (ItemNotaEntradaEstoque relacao : NullUtil.collectionNotNull(getItemNotaEntradaEstoqueBO().buscaPorCampo("itemNota", item))) {
					MovimentoEstoque movimento = relacao.getMovimentoEstoque();
					Item produto = PersistentUtil.deproxy(movimento.getItem(), Item.class);
					// A Produto that allows negative stock skips the check; any other kind of Item
					// is always checked.
					if (produto instanceof Produto && NullUtil.booleanNotNull(((Produto) produto).getPermiteEstoqueNegativo())) {
						continue;
					}
					// The last movement before FUTURO gives the current balance for that branch,
					// item and grade, and with no movement the balance counts as 0. Example: an
					// entry of 10 against a balance of 7 gives an error, while a balance of 10
					// passes. Each movement is compared with the whole balance on its own, not
					// with the sum of the lot's entries of the same item.
					MovimentoEstoque ultimo = getMovimentoEstoqueBO().buscaMovimentoAnterior(movimento.getFilial(), produto, movimento.getRelacionamentoGrade(), FUTURO);
					double estoque = ultimo == null ? 0d : NullUtil.doubleNotNull(ultimo.getEstoque());
					if (estoque < NullUtil.doubleNotNull(movimento.getQuantidade())) {
						msg.adicionarErro(MessageFormat.format("Estoque insuficiente do item {0} para cancelar a entrada da nota {1}.", produto.getCodigo(), doc.getNumero()));
					}
				}
			}
		}
		ValidationUtil.trataMensagens(msg);
	}

	@Override
	public void verificaSerialUtilizadaPedido(Item item, TipoMovEstoque tipoMovimento, List<String> seriais) {
		// A null item or an empty serial list leaves nothing to check; otherwise the check is left
		// to SerialBO.
		if (item == null || NullUtil.isEmpty(seriais)) {
			return;
		}
		getSerialBO().verificaSerialUtilizadaPedido(item, tipoMovimento, seriais);
	}

	/**
	 * Returns a new list of the lot's documents, each passed through PersistentUtil.deproxy as
	 * DocumentoEntrada; a lot without documents gives an empty list.
	 */
	private static List<DocumentoEntrada> documentos(LoteNota lote) {
		List<DocumentoEntrada> documentos = new ArrayList<DocumentoEntrada>();
		for (DocumentoEntrada documento : NullUtil.collectionNotNull(lote.getDocumentos())) {
			documentos.add(PersistentUtil.deproxy(documento, DocumentoEntrada.class));
		}
		return documentos;
	}

	/**
	 * A note without NumDocOrig has no generated payables; otherwise the payables are copied into
	 * a new list, so callers may change the original collection while they iterate.
	 */
	private static List<Documento> documentosGerados(DocumentoEntrada doc) {
		if (doc.getNumDocOrig() == null) {
			return new ArrayList<Documento>();
		}
		return new ArrayList<Documento>(NullUtil.collectionNotNull(doc.getNumDocOrig().getDocumentos()));
	}

	public LoteNotaBO<Pojo> getLoteNotaBO() {
		if (loteNotaBO == null) {
			throw new ConfigurationException("BO de lote de notas não informado.");
		}
		return loteNotaBO;
	}

	public void setLoteNotaBO(LoteNotaBO<Pojo> loteNotaBO) {
		this.loteNotaBO = loteNotaBO;
	}

	public ItemNotaEntradaEstoqueService<ItemNotaEntradaEstoque, ItemNota, DocumentoEntrada> getItemNotaEntradaEstoqueService() {
		if (itemNotaEntradaEstoqueService == null) {
			throw new ConfigurationException("Serviço de estoque dos itens de nota não informado.");
		}
		return itemNotaEntradaEstoqueService;
	}

	public void setItemNotaEntradaEstoqueService(ItemNotaEntradaEstoqueService<ItemNotaEntradaEstoque, ItemNota, DocumentoEntrada> itemNotaEntradaEstoqueService) {
		this.itemNotaEntradaEstoqueService = itemNotaEntradaEstoqueService;
	}

	public ItemNotaEntradaEstoqueBO<ItemNotaEntradaEstoque> getItemNotaEntradaEstoqueBO() {
		if (itemNotaEntradaEstoqueBO == null) {
			throw new ConfigurationException("BO de estoque dos itens de nota não informado.");
		}
		return itemNotaEntradaEstoqueBO;
	}

	public void setItemNotaEntradaEstoqueBO(ItemNotaEntradaEstoqueBO<ItemNotaEntradaEstoque> itemNotaEntradaEstoqueBO) {
		this.itemNotaEntradaEstoqueBO = itemNotaEntradaEstoqueBO;
	}

	public MovimentoEstoqueBO<MovimentoEstoque> getMovimentoEstoqueBO() {
		if (movimentoEstoqueBO == null) {
			throw new ConfigurationException("BO de movimento de estoque não informado.");
		}
		return movimentoEstoqueBO;
	}

	public void setMovimentoEstoqueBO(MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO) {
		this.movimentoEstoqueBO = movimentoEstoqueBO;
	}

	public SerialBO<Serial> getSerialBO() {
		if (serialBO == null) {
			throw new ConfigurationException("BO de seriais não informado.");
		}
		return serialBO;
	}

	public void setSerialBO(SerialBO<Serial> serialBO) {
		this.serialBO = serialBO;
	}

	public DocumentoPagarBO<DocumentoPagar> getDocumentoPagarBO() {
		if (documentoPagarBO == null) {
			throw new ConfigurationException("BO de documentos a pagar não informado.");
		}
		return documentoPagarBO;
	}

	public void setDocumentoPagarBO(DocumentoPagarBO<DocumentoPagar> documentoPagarBO) {
		this.documentoPagarBO = documentoPagarBO;
	}

	public OrdemCompraBO<OrdemCompra> getOrdemCompraBO() {
		if (ordemCompraBO == null) {
			throw new ConfigurationException("BO de ordem de compra não informado.");
		}
		return ordemCompraBO;
	}

	public void setOrdemCompraBO(OrdemCompraBO<OrdemCompra> ordemCompraBO) {
		this.ordemCompraBO = ordemCompraBO;
	}
}
