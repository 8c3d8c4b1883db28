/*
 * Builds and saves hand-entered outbound invoice records, with two main flows: a purchase return
 * built from selected inbound documents, and an invoice issued against a fiscal receipt. For a
 * return, preencheDevolucao checks the selection, drops unchecked rows, and loads each selected
 * inbound document. It then creates one order item plus one return item per inbound item, copying
 * that item's taxes and scaling them to the returned quantity. The receipt flow instead fills each
 * item with a fixed tax status, zeroed taxes and a CFOP taken from the product's tax setup. Both
 * flows, like plain typed notes, set the invoiced flag and then insert or update depending on
 * whether the id is positive.
 */
package com.ats.venda.model.bo.impl;

import com.ats.basico.model.bo.CSOSNBO;
import com.ats.basico.model.bo.CSTBO;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.pojo.itemestoque.DadosAdicionaisVeiculo;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.OperacaoCFOPSaida;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.enumeration.ProcedenciaDestino;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoDadosAdicionais;
import com.ats.basico.model.pojo.itemestoque.veiculo.enumeration.TipoOperacaoVendaVeiculo;
import com.ats.documentofiscal.model.bo.DocumentoEntradaBO;
import com.ats.documentofiscal.model.bo.ItemNotaBO;
import com.ats.documentofiscal.model.pojo.AproveitamentoCreditoItemNota;
import com.ats.documentofiscal.model.pojo.CofinsItem;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoFiscalItem;
import com.ats.documentofiscal.model.pojo.FcpItem;
import com.ats.documentofiscal.model.pojo.FcpStItem;
import com.ats.documentofiscal.model.pojo.IcmsItem;
import com.ats.documentofiscal.model.pojo.ImpostoItemNota;
import com.ats.documentofiscal.model.pojo.IpiItem;
import com.ats.documentofiscal.model.pojo.IssItem;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ItemNotaSerial;
import com.ats.documentofiscal.model.pojo.PisItem;
import com.ats.documentofiscal.model.pojo.STItem;
import com.ats.documentofiscal.model.pojo.auxiliar.EntradaDevolucaoDetalhe;
import com.ats.documentofiscal.model.pojo.auxiliar.EntradaDevolucaoMestre;
import com.ats.documentofiscal.model.pojo.auxiliar.QuantidadeDevolvidaItemNota;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.estoque.model.bo.MovimentoEstoqueBO;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.enumeration.NFAjuste;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.framework.util.map.MapUtil;
import com.ats.venda.model.bo.DigitacaoEmissaoNfBO;
import com.ats.venda.model.pojo.ComplementoPedidoItemNF;
import com.ats.venda.model.pojo.DevolucaoCompra;
import com.ats.venda.model.pojo.DigitacaoEmissaoNF;
import com.ats.venda.model.pojo.ItemDevolucaoCompra;
import com.ats.venda.model.pojo.ObservacaoPedidoDevolucao;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.SerialPedido;
import com.ats.venda.model.pojo.enumeration.TipoNfSaidaDigitada;
import com.ats.venda.service.cancelamento.CancelamentoDoctoPedidoDevolucaoService;
import com.ats.venda.service.faturamento.DoctoPedidoDevolucaoNotaService;
import com.google.common.base.Predicate;
import com.google.common.collect.ImmutableList;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

/**
 * Service for DigitacaoEmissaoNF records; it also serves as the invoicing service for these
 * documents, so several interface methods below only return fixed values.
 */
public class DigitacaoEmissaoNfBOImpl<Pojo extends DigitacaoEmissaoNF>
		extends DoctoPedidoDevolucaoBOImpl<Pojo>
		implements DigitacaoEmissaoNfBO<Pojo>, DoctoPedidoDevolucaoNotaService<Pojo>, CancelamentoDoctoPedidoDevolucaoService<Pojo>{

	private static final long serialVersionUID = -544349288724491839L;
	/**
	 * Collaborators are injected through the setters at the end; each getter throws
	 * ConfigurationException when its field was never set.
	 */
	private DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO;
	private GeradorNumerico geradorCodigoPedido;
	private CSOSNBO<CSOSN> csosnBO;
	private ItemNotaBO<ItemNota> itemNotaBO;
	private MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO;
	private CSTBO<CST> cstBO;
	/**
	 * Allowed CFOP codes for receipt invoices, keyed by destination; preencheCFOPComplemento
	 * rejects a product CFOP whose code is not in the list for the note's destination.
	 */
	private static final Map<ProcedenciaDestino, ImmutableList<String>> CFOPS_NF_CUPOM =
			new MapBuilder()
			.put(ProcedenciaDestino.NAMESMAUF, ImmutableList.of("5929"))
			.put(ProcedenciaDestino.INTERESTADUAL, ImmutableList.of("6929"))
			.getMap();
			
	
	/**
	 * Order codes come from the injected number generator; the value is narrowed with intValue, so
	 * only its int range is kept.
	 */
	@Override
	protected int geraCodigoPedido(Pojo pojo) {
		return getGeradorCodigoPedido().proximo().intValue();
	}
	
	/**
	 * Marks orders from this service with the stock-movement type code for typed outbound notes.
	 */
	@Override
	protected int getTipoPedido() {
		return TipoMovEstoque.SAIDA_DIGITACAO_NF.getCodigo();
	}
	

	/**
	 * Returns one "series number" string per inbound document linked to the return, e.g. series 1
	 * and number 345 give "1 345"; a null series prints as "null" through String.valueOf. The
	 * record is reloaded first, so unsaved changes on the argument are not seen.
	 */
	@Override
	public Collection<String> listaDocsOrigensDevolucao(Pojo pojo) {
		
		Collection<String> retorno = new ArrayList<>();
		
		// Reloaded so the lazy document collection can be initialised on a live entity.
		pojo = recarrega(pojo);
		if (pojo.getDevolucaoCompra() != null) {
			PersistentUtil.inicializa(pojo.getDevolucaoCompra().getDocumentosEntrada());
			for(DocumentoEntrada doc: NullUtil.setNotNull(pojo.getDevolucaoCompra().getDocumentosEntrada())) {
				String documento = new StringBuilder(String.valueOf(doc.getSerie()))
						.append(" ").append(doc.getNumero()).toString();
				retorno.add(documento);
			}
			
			return retorno;
		}
		
		return retorno;
	}

	/**
	 * Maps each linked inbound document id to the ids of its items that appear in the return, e.g.
	 * {10=[101, 103], 11=[]}; documents with no returned items still get an empty list.
	 */
	@Override
	public Map<Long, List<Long>> listaMapNotasDevolucaoItensDevolvidos(Pojo pojo) {
		Map<Long, List<Long>> mapRetorno = new HashMap<>();
		
		// Only a saved record (id > 0) is reloaded and has its collections initialised; a new
		// record is read as passed in.
		if (NullUtil.longNotNull(pojo.getId()) > 0) {
			pojo = recarrega(pojo);
			PersistentUtil.inicializa(pojo.getDevolucaoCompra().getDocumentosEntrada());		
			PersistentUtil.inicializa(pojo.getDevolucaoCompra().getItensDevolvidos());
		}
		
		if (pojo.getDevolucaoCompra() != null) {
			
			// Pre-seeding every document id means returned items whose note is not among the
			// linked documents are skipped by the containsKey check below.
			for(DocumentoEntrada doc: NullUtil.setNotNull(pojo.getDevolucaoCompra().getDocumentosEntrada())) {
				if (!mapRetorno.containsKey(doc.getId()))
					mapRetorno.put(doc.getId(), new ArrayList<>());
			}
			
			for(ItemDevolucaoCompra item : pojo.getDevolucaoCompra().getItensDevolvidos()) {
				if (mapRetorno.containsKey(item.getItemNota().getNota().getId())) 
					mapRetorno.get(item.getItemNota().getNota().getId()).add(item.getItemNota().getId());
			}
			
			
			return mapRetorno;
		}
		
		return mapRetorno;
	}


	/**
	 * Fills a purchase-return record from the screen selection without saving it. Order of steps:
	 * argument checks, type and operation checks, supplier and selection checks, removal of
	 * unchecked rows, header copy for a new record, then item building per selected document,
	 * serials, null cleanup and a final check. Errors added to the shared ValidationDSL are raised
	 * at the valida() calls.
	 */
	@Override
	public void preencheDevolucao(Pojo pojo,
			Collection<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> selecao,
			Set<EntradaDevolucaoMestre> mestresRemover, Set<EntradaDevolucaoDetalhe> detalhesRemover, Set<EntradaDevolucaoDetalhe> detalhesNaoValidar) {

		// valida a digitacao
		new ValidationDSL()
			.naoNulo("Digitação da nota", pojo)
			.naoNulo("Seleção dos itens", selecao)
			.validaParametros();
		
		// valida o tipo de nota e a operacao
		ValidationDSL validation = new ValidationDSL()
				.naoNulo("Tipo de nota", pojo.getTipoNota())
				.verdadeiro("O tipo de nota informado não é de devolução de compras.", 
						pojo.getTipoNota() == null || pojo.getTipoNota() == TipoNfSaidaDigitada.DEVOLUCAO_COMPRA)
				.naoNulo("Operação", pojo.getOperacao())
				.verdadeiro("O tipo de operação informado não é de devolução de compras.", 
						pojo.getOperacao() == null || NullUtil.booleanNotNull(((OperacaoSaida) pojo.getOperacao()).getDevolucaoCompra()));
		
		// obtem o mestre-detalhe marcado, caso possua mais de uma nota marcada, valida o fornecedor
		Collection<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> selecionados = obtemNotaSelecionada(selecao, validation);
		// Raises the type, operation and supplier errors gathered so far, before the per-item
		// quantity checks run.
		validation.valida();
		
		// The third argument is true only when a return already exists and mestresRemover holds as
		// many documents as the existing ones plus the new selection. Example: 2 linked documents,
		// 1 newly selected, 3 to remove gives true, and then at least one item must be selected.
		validaSelecaoItens(selecionados, detalhesNaoValidar, pojo.getDevolucaoCompra() != null ? 
				(mestresRemover.size() == NullUtil.setNotNull(pojo.getDevolucaoCompra().getDocumentosEntrada()).size()+selecionados.size() ? true : false) : false, validation);
		
		// remove os itens
		if (!mestresRemover.isEmpty() || !detalhesRemover.isEmpty()) {
			// remove os itens que foram desmarcados
			if (pojo.getDevolucaoCompra() != null) {
				// Unchecked rows are removed before new items are built, so a row unchecked and
				// rechecked in one call is removed and then rebuilt.
				removeItensDesmarcados(pojo, mestresRemover, detalhesRemover);
			}
		}
		
		// verifica se eh uma nova digitacao
		if (pojo.getId() == null && (pojo.getDevolucaoCompra() == null || pojo.getDevolucaoCompra().getId() == null)) {
			
			// pega a primeira nota para obter os dados
			DocumentoEntrada primeiraNota = getDocumentoEntradaBO().buscaPeloId(CollectionUtil.primeiro(selecionados).getMestre().getIdNota());
			// Header data for a new record comes only from the first selected document;
			// obtemNotaSelecionada has already required all selected documents to share one
			// supplier.
			primeiraNota = PersistentUtil.deproxy(primeiraNota, DocumentoEntrada.class);
			
			// copia os dados
			pojo.setFilial(primeiraNota.getFilial());
			pojo.setPessoa(primeiraNota.getPessoa());
			
			// limpando dados
			if (pojo.getDevolucaoCompra() == null) {
				// The return and item collections are created when missing, because the item
				// builders below add to them directly.
				pojo.setDevolucaoCompra(new DevolucaoCompra());
			}
			if (pojo.getDevolucaoCompra().getItensDevolvidos() == null) {
				pojo.getDevolucaoCompra().setItensDevolvidos(new HashSet<>());
			}
			if (pojo.getItens() == null) {
				pojo.setItens(new HashSet<>());
			}
			// Links from order-item complements to return items are cut before both sets are
			// cleared, so the discarded items no longer point at return items.
			for(PedidoItem pi : pojo.getItens()) {
				if (pi.getComplemento() instanceof ComplementoPedidoItemNF) {
					((ComplementoPedidoItemNF) pi.getComplemento()).setItemDevolucaoCompra(null);
				}
			}
			pojo.getDevolucaoCompra().getItensDevolvidos().clear();
			pojo.getItens().clear();
		}
		
		// percorre as notas selecionadas para obter os documentos de entrada
		for(MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe> selecionado : selecionados) {
			
			// obtem o documento de entrada
			DocumentoEntrada nota =  getDocumentoEntradaBO().buscaPeloId(selecionado.getMestre().getIdNota());
			// The checks below run valida() twice: once for a missing document, and once because
			// preencheItens casts the document to DocumentoFiscalItem to read its items.
			nota = PersistentUtil.deproxy(nota, DocumentoEntrada.class);
			
			// valida
			validation
				.falso("A nota não foi encontrada no banco de dados.", nota == null)
				.valida()
				.verdadeiro("A nota não possui itens.", nota instanceof DocumentoFiscalItem)
				.valida();
			
			// cria o documento para guardar a nota
			if (pojo.getDevolucaoCompra().getDocumentosEntrada() == null) {
				// The first document creates the set; later ones are added to the existing set, so
				// reselecting a document already in a HashSet does not duplicate it, given its
				// equals.
				pojo.getDevolucaoCompra().setDocumentosEntrada(new HashSet<>());
				pojo.getDevolucaoCompra().getDocumentosEntrada().add(nota);
				
			}else {
				pojo.getDevolucaoCompra().getDocumentosEntrada().add(nota);
			}			
			// Clears a deletion flag that preparaExclusao may have set earlier, so the return
			// counts as active again once documents are attached.
			pojo.getDevolucaoCompra().setExcluido(false);
			// preenche os itens 
			preencheItens(pojo, selecionado, nota, validation, detalhesNaoValidar);
		}
		
		// preenche os seriais
		preencheSeriaisDevolucao(pojo, validation);
		// elimina os nulos
		eliminaNulos(pojo);
		
		// valida os dados da devolucao de compra
		validation.valida();
		
	}
	
	
	
	/**
	 * Deletion checks permissions first, lets the superclass prepare, then flags the linked return
	 * as deleted and clears the invoiced flag.
	 */
	@Override
	protected void preparaExclusao(Pojo pojo) {
		
		validaPermissaoExclusao(pojo);
		
		super.preparaExclusao(pojo);
		
		if (pojo.getDevolucaoCompra() != null) {
			pojo.getDevolucaoCompra().setExcluido(true);
		}
		
		// flag faturado falsa
		pojo.setFaturado(false);
	}

	/**
	 * A digitação de uma nota cancelada fica marcada como excluída: a nota cancelada guarda os seus pedidos.
	 */
	@Override
	public boolean exclui(Pojo pojo) {
		if (getDoctoPedidoDevolucaoDAO().listaNotasCanceladas(pojo).isEmpty()) {
			return super.exclui(pojo);
		}
		preparaExclusao(pojo);
		pojo.setExcluido(true);
		getDao().altera(pojo);
		return true;
	}

	/**
	 * O cancelamento da nota com o pedido desfaz a digitação: ela deixa de estar faturada.
	 */
	@Override
	public void cancela(Pojo pojo) {
		pojo.setFaturado(false);
		getDao().altera(pojo);
	}

	/**
	 * A digitação não gera pagamentos.
	 */
	@Override
	public void cancelaFinanceiro(Pojo pojo) {
	}
	
	
	
	/**
	 * Monta os itens da nota de devolução com base nos itens da nota de entrada.
	 */
	private void preencheItens(Pojo pojo, MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe> selecionado, 
			DocumentoEntrada nota, ValidationDSL validation, Set<EntradaDevolucaoDetalhe> detalhesNaoValidar) {
		
		// monta um indice por id dos itens do documento
		Map<Long, ItemNota> itensNota = PersistentUtil.mapeiaPorId(((DocumentoFiscalItem) nota).getItens());
		
		// indices dos itens do pedido e devolucao gerados
		Map<ItemNota, PedidoItem> itensGerados = new HashMap<>();
		Map<ItemNota, ItemDevolucaoCompra> itensDevolucao = new HashMap<>();
		
		// percorre os detalhes da nota marcados
		for(EntradaDevolucaoDetalhe det : selecionado.getDetalhes()) {
			
			// Unselected rows are ignored entirely; removal of previously built items is handled
			// by removeItensDesmarcados.
			if (det.isSelecionado()) {
				
				// Rows outside detalhesNaoValidar build or update items from the inbound item;
				// rows inside it only update an existing order item with the same item code.
				if(!detalhesNaoValidar.contains(det)) {
					// obtem o item da nota de entrada
					ItemNota itemNota = itensNota.get(det.getItemNotaId());
					// A missing inbound item is recorded as an error, and the row is skipped so
					// the rest of the document can still be processed.
					validation.falso(MessageFormat.format("Não foi encontrado o item da nota correspondente a {0}", det.getDescricao()), itemNota == null);
					
					if (itemNota != null) {
						
						// cria ou obtem o item do pedido
						PedidoItem pedidoItem = montaItemPedido(pojo, det, itemNota, itensGerados);
						
						// cria ou obtem o item de devolucao
						montaItemDevolucaoCompra(pojo, itemNota, pedidoItem, itensDevolucao, det);
						
					}
				}else {
					
					// considera apenas o primeiro item do pedido com o mesmo codigo
					for(PedidoItem item : pojo.getItens()) {
						
						// Matches on item code alone, so only the first order item with that code
						// is touched, whichever document it came from.
						if(item.getItem().getCodigo().equals(det.getCodigo())) {
							
							// Updates happen only when the new quantity is positive and differs
							// from the current one; for example, current 5.0 with 3 to return
							// gives an update, while 5 to return or 0 leaves the item unchanged.
							if(NullUtil.bigDecimalNotNull(det.getQuantidadeDevolver()).compareTo(BigDecimal.ZERO) > 0 && 
										NullUtil.doubleNotNull(item.getQuantidade()).compareTo(NullUtil.bigDecimalNotNull(det.getQuantidadeDevolver()).doubleValue()) != 0){
								
								ItemNota itemNota = itensNota.get(det.getItemNotaId());
								// preenche dados da nota
								item.setQuantidade(det.getQuantidadeDevolver().doubleValue());
								((ComplementoPedidoItemNF) item.getComplemento()).getItemDevolucaoCompra().setQuantidadeDevolvida(det.getQuantidadeDevolver());
								((ComplementoPedidoItemNF) item.getComplemento()).setCfop(det.getCfopDevolucao());
								
								// Only ICMS base and value are rescaled here, using the order
								// item's newly set quantity; the other taxes keep their earlier
								// values.
								ImpostoItemNota icmsItem = ((ComplementoPedidoItemNF) item.getComplemento()).getIcms();
								icmsItem.setBaseValor(BigDecimalUtil.currency(itemNota.getIcm().getBaseValor()));
								icmsItem.setValor(BigDecimalUtil.currency(itemNota.getIcm().getValor()));
								ajustaValorImposto(icmsItem, itemNota, item);
							}
							break;
						}
					}
				}
			} 			
		}
	}
	
	
	/**
	 * Método responsável por remover da nota de devolucao os itens ou notas desmarcados na tela
	 *
	 */
	private void removeItensDesmarcados(Pojo pojo, Set<EntradaDevolucaoMestre> mestresRemover,  
			Set<EntradaDevolucaoDetalhe> detalhesRemover) {
		
		// Removal works on copies of the three sets, so the originals can be changed inside the
		// loops without a concurrent modification on the sets being iterated.
		Set<PedidoItem> copiaAuxiliarItens = new HashSet<>();
		ClassUtil.copiaColecao(NullUtil.setNotNull(pojo.getItens()), copiaAuxiliarItens, PedidoItem.class);
		
		Set<ItemDevolucaoCompra> copiaAuxiliarItensDevolucao = new HashSet<>();
		ClassUtil.copiaColecao(NullUtil.setNotNull(pojo.getDevolucaoCompra().getItensDevolvidos()), copiaAuxiliarItensDevolucao, ItemDevolucaoCompra.class);
		
		Set<DocumentoEntrada> copiaAuxiliarDocumentosDevolucao = new HashSet<>();
		ClassUtil.copiaColecao(NullUtil.setNotNull(pojo.getDevolucaoCompra().getDocumentosEntrada()), copiaAuxiliarDocumentosDevolucao, DocumentoEntrada.class);
		
		// percorre os itens que foram desmarcados
		for(EntradaDevolucaoDetalhe detRemover : detalhesRemover){			
			
			// percorre os itens de devolucao
			for(ItemDevolucaoCompra itDv : copiaAuxiliarItensDevolucao) {
				
				//se o item de devolucao contiver em detalhesRemover
				if (itDv.getItemNota().getId().equals(detRemover.getItemNotaId())) {
					
					// excluir referencias
					if (itDv.getItemNota().getComplemento() != null) {
						
						// The inbound item's complement loses its link back to the item before the
						// return item is dropped.
						itDv.getItemNota().getComplemento().setItemNota(null);
					}
					// percorre a copia auxiliar para remover do objeto original
					// para nao dar erro de concorrencia no loop
					pojo.getDevolucaoCompra().getItensDevolvidos().remove(itDv);
					
				}
			}
			
			// percorre os itens do pedido
			for (PedidoItem itPed : copiaAuxiliarItens) {
				
				// Items linked to an inbound item must match both item code and inbound item id;
				// items without that link are matched by code alone, so every such item with the
				// code is removed.
				if (itPed.getComplemento() instanceof ComplementoPedidoItemNF && 
						((ComplementoPedidoItemNF) itPed.getComplemento()).getItemDevolucaoCompra() != null &&
						((ComplementoPedidoItemNF) itPed.getComplemento()).getItemDevolucaoCompra().getItemNota() != null) {				
					
					if (itPed.getItem().getCodigo().equals(detRemover.getCodigo()) &&
							detRemover.getItemNotaId().equals(((ComplementoPedidoItemNF) itPed.getComplemento())
									.getItemDevolucaoCompra().getItemNota().getId())) {
						
						if (itPed.getComplemento() != null) {
							
							// The complement is detached before removal so the removed order item
							// keeps no tax or return data.
							itPed.setComplemento(null);
						}

						pojo.getItens().remove(itPed);
					}
				}else {
					if(itPed.getItem().getCodigo().equals(detRemover.getCodigo())) {
						
						if (itPed.getComplemento() != null) {
							
							itPed.setComplemento(null);
						}
						
						pojo.getItens().remove(itPed);
					}
				}
			}
		}
		
		// percorre as notas a serem removidas
		for(EntradaDevolucaoMestre mestreRemover : mestresRemover) {
			// Documents are matched by id against each entry in mestresRemover; ids with no match
			// are ignored.
			for(DocumentoEntrada doc : copiaAuxiliarDocumentosDevolucao) {
				if (doc.getId().equals(mestreRemover.getIdNota())) {
					pojo.getDevolucaoCompra().getDocumentosEntrada().remove(doc);
				}
			}
		}
	}
	
	/**
	 * Monta os seriais que foram devolvidos.
	 */
	private void preencheSeriaisDevolucao(Pojo pojo, ValidationDSL validation) {
		
		// percorre os itens do pedido de devolucao
		for(PedidoItem pi : pojo.getItens()) {
			
			// cast
			ComplementoPedidoItemNF compl = (ComplementoPedidoItemNF) pi.getComplemento();
			// The set is replaced rather than cleared, so serials from an earlier build never
			// carry over.
			compl.getItemDevolucaoCompra().setSeriaisDevolvidos(new HashSet<>());
			
			if (!NullUtil.isEmpty(pi.getSeriaisPedido())) {
				
				// seriais da nota
				Map<Object, ItemNotaSerial> seriaisItemNota = MapUtil.cria(compl.getItemDevolucaoCompra().getItemNota().getSeriaisDigitados(), ItemNotaSerial.class, "serial");
				
				for(SerialPedido ser : pi.getSeriaisPedido()) {
					
					// obtem o serial da nota
					ItemNotaSerial serialNota = seriaisItemNota.get(ser.getSerial());
					validation
						.falso(MessageFormat.format("O serial \"{0}\" não foi encontrado no item da nota.", ser.getSerial()), serialNota == null);
							
					if (serialNota != null) {
						compl.getItemDevolucaoCompra().getSeriaisDevolvidos().add(serialNota);
					}
				}
			}
		}
	}
	
	
	/**
	 * Cria ou recupera o item do pedido com base no item da nota.
	 */
	private PedidoItem montaItemPedido(Pojo pojo, EntradaDevolucaoDetalhe det, 
			ItemNota itemNota, Map<ItemNota, PedidoItem> itensGerados) {
		
		// obtem o item da nota
		Item item = PersistentUtil.deproxy(itemNota.getItem(), Item.class);			
		
		// cria o pedido item, se ainda nao existir
		PedidoItem pedidoItem = itensGerados.get(itemNota);
		// A new order item is added to the record and cached, so later rows for the same inbound
		// item in this document update it instead of adding another.
		if (pedidoItem == null) {
			pedidoItem = new PedidoItem();
			pedidoItem.setPedido(pojo);
			pojo.getItens().add(pedidoItem);
			itensGerados.put(itemNota, pedidoItem);
		}
		
		// preenche dados da nota
		pedidoItem.setItem(item);
		// Quantity and price come from the row and the inbound item; the complement built next
		// scales taxes with the quantity set here.
		pedidoItem.setQuantidade(det.getQuantidadeDevolver().doubleValue());
		pedidoItem.setPreco(itemNota.getPreco().doubleValue());
		
		// preenche o complemento
		montaComplementoPedidoItemNF(pedidoItem, itemNota, det, pojo);
		
		// caso o item da nota de entrada seja um produto e este use serial, insere o serial
		if (item instanceof Produto &&  NullUtil.booleanNotNull(((Produto) item).getUsaSerial())) {
			if (pedidoItem.getSeriaisPedido() == null) {
				pedidoItem.setSeriaisPedido(new ArrayList<>());
			}
			SerialPedido serialPedido = new SerialPedido();
			serialPedido.setPedidoItem(pedidoItem);
			serialPedido.setSerial(det.getGradeSerie());
			pedidoItem.getSeriaisPedido().add(serialPedido);
			
			// recalcula a quantidade
			pedidoItem.setQuantidade((double) pedidoItem.getSeriaisPedido().size());
		}
		
		// define a grade
		pedidoItem.setGrade(itemNota.getGrade());
		
		return pedidoItem;
	}
	
	
	
	/**
	 * Preenche o complemento do item do pedido de notas.
	 */
	private void montaComplementoPedidoItemNF(PedidoItem pedidoItem, ItemNota itemNota, EntradaDevolucaoDetalhe det, Pojo pojo) {
		
		// monta o complemento, caso ainda nao exista
		if (pedidoItem.getComplemento() == null) {
			pedidoItem.setComplemento(new ComplementoPedidoItemNF());
		}
		
		// obtem o complemento
		ComplementoPedidoItemNF complemento = (ComplementoPedidoItemNF) pedidoItem.getComplemento();
		
		// copia do item da nota de entrada
		complemento.setCst(itemNota.getCst());
		// no simples nacional utiliza o CSOSN 900
		if (RegimeTributario.isSimples(pojo.getFilial().getRegimeTributario())) {
			// Branches that are Simples use the registered CSOSN "900" in place of the inbound
			// item's CSOSN; if that code is not registered, the whole fill stops with a
			// ValidationException.
			complemento.setCsosn(getCsosnBO().buscaPeloCodidoCSOSN("900"));
			if (complemento.getCsosn() == null) {
				throw new ValidationException("O CSOSN 900, que deverá ser utilizado nesta nota, não está cadastrado no sistema. " +
							"Favor realizar o cadastro e tentar novamente.");
			}
		} else {
			complemento.setCsosn(itemNota.getCsosn());
		}
		complemento.setCfop(det.getCfopDevolucao());
		complemento.setCest(itemNota.getCest());
		
		
		// 1) copia os dados dos impostos do item original
		copiaImposto(complemento.getIcms(), itemNota.getIcm());
		copiaImposto(complemento.getIpi(), itemNota.getIpi());
		// Caso o IPI esteja preenchido inverte o CST utilizado
		// Ex: Entrada -> 01.Entrada tributada com aliquota zero
		//     Saida   -> 51.Saida tributada com aliquota zero
		if (complemento.getIpi() != null && !NullUtil.isEmpty(complemento.getIpi().getCst())) {
			// The inbound IPI status code is turned into its outbound counterpart by itemNotaBO,
			// as in the 01 to 51 example above; an empty code is left as copied.
			complemento.getIpi().setCst(getItemNotaBO().transformaCstIpiParaSaida(complemento.getIpi().getCst()));
		}
		copiaImposto(complemento.getAproveitamentoCredito(), itemNota.getAproveitamentoCredito());
		copiaImposto(complemento.getPis(), itemNota.getPis());
		copiaImposto(complemento.getCofins(), itemNota.getCofins());
		// The PIS/COFINS codes from the product's own tax setup, when set, replace the codes
		// copied from the inbound item. The pair is then checked, so a product set up with inbound
		// codes stops the build.
		if (complemento.getPis() != null && complemento.getCofins() != null) {
			if (pedidoItem.getItem() instanceof Produto) {
				Produto prod = (Produto) pedidoItem.getItem();
				if (prod.getImposto() != null) {
					if (prod.getImposto().getPis()!=null && prod.getImposto().getPis().getCst() != null) {
						complemento.getPis().setCst(prod.getImposto().getPis().getCst());
					}
					if (prod.getImposto().getCofins()!=null && prod.getImposto().getCofins().getCst() != null) {
						complemento.getCofins().setCst(prod.getImposto().getCofins().getCst());
					}
				}
			}
			validaCSTPISCOFINS(complemento);
		}
		copiaImposto(complemento.getSt(), itemNota.getSt());
		copiaImposto(complemento.getStForaNF(), itemNota.getStForaNF());
		copiaImposto(complemento.getIss(), itemNota.getIss());
		copiaImposto(complemento.getFcp(), itemNota.getFcp());
		copiaImposto(complemento.getFcpSt(), itemNota.getFcpSt());
		
		// 2) ajusta os valores para corresponder a quantidade da digitacao
		
		// ICMS principal
		ajustaValorImposto(complemento.getIcms(), itemNota, pedidoItem);
		// Besides base and value, the ICMS credit, exempt and other amounts are scaled by the same
		// ratio.
		complemento.getIcms().setValorCredito(ajustaValor(complemento.getIcms().getValorCredito(), itemNota, pedidoItem));
		complemento.getIcms().setValorIsento(ajustaValor(complemento.getIcms().getValorIsento(), itemNota, pedidoItem));
		complemento.getIcms().setValorOutras(ajustaValor(complemento.getIcms().getValorOutras(), itemNota, pedidoItem));
		// demais impostos
		ajustaValorImposto(complemento.getIpi(), itemNota, pedidoItem);
		ajustaValorImposto(complemento.getAproveitamentoCredito(), itemNota, pedidoItem);
		ajustaValorImposto(complemento.getPis(), itemNota, pedidoItem);
		ajustaValorImposto(complemento.getCofins(), itemNota, pedidoItem);
		ajustaValorImposto(complemento.getSt(), itemNota, pedidoItem);
		ajustaValorImposto(complemento.getStForaNF(), itemNota, pedidoItem);
		ajustaValorImposto(complemento.getIss(), itemNota, pedidoItem);
		ajustaValorImposto(complemento.getFcp(), itemNota, pedidoItem);
		ajustaValorImposto(complemento.getFcpSt(), itemNota, pedidoItem);
		
		// Vehicle extra data is read with the PROTHEUS type; when it marks the vehicle as new, the
		// sale operation type is set to OUTROS.
		if (itemNota.getItem() != null) {
			// veiculo novo usa o tipo de operacao de venda "outros"
			DadosAdicionaisVeiculo dados = (DadosAdicionaisVeiculo) getItemBO().getDadosAdicionais(itemNota.getItem(), TipoDadosAdicionais.PROTHEUS);
			if (dados != null && NullUtil.booleanNotNull(dados.getNovo())) {
				complemento.setTipoOperacaoVenda(TipoOperacaoVendaVeiculo.OUTROS);
			}
		}
		
		
	}
	
	/**
	 * Valida se o CST PIS/COFINS foi informado e se é de saída
	 */
	private void validaCSTPISCOFINS(ComplementoPedidoItemNF complemento) {
		// Accepts a PIS or COFINS code only if it is numeric and either inside NumberUtil.entre(1,
		// 49) or equal to 99. For example "50" is rejected and "99" passes. An empty code is
		// rejected by the second check, and a non-numeric code makes Integer.parseInt throw
		// NumberFormatException before any message is built.
		if (complemento == null) {
			return;
		}
	
		if (complemento.getPis() != null && !NullUtil.isEmpty(complemento.getPis().getCst()) && 
				!NumberUtil.entre(Integer.parseInt(complemento.getPis().getCst()), 1.0, 49.0) && Integer.parseInt(complemento.getPis().getCst()) != 99) {
			throw new ValidationException("O código CST PIS informado no imposto do produto não corresponde a movimentos de saída.");
		}
		if (complemento.getPis() != null && NullUtil.isEmpty(complemento.getPis().getCst())) {
			throw new ValidationException("O código CST PIS não foi informado no imposto do produto.");
		}
		
		if (complemento.getCofins() != null && !NullUtil.isEmpty(complemento.getCofins().getCst()) && 
				!NumberUtil.entre(Integer.parseInt(complemento.getCofins().getCst()), 1.0, 49.0) && Integer.parseInt(complemento.getCofins().getCst()) != 99) {
			throw new ValidationException("O código CST COFINS informado no imposto do produto não corresponde a movimentos de saída.");
		}
		if (complemento.getCofins() != null && NullUtil.isEmpty(complemento.getCofins().getCst())) {
			throw new ValidationException("O código CST COFINS não foi informado no imposto do produto.");
		}
		
	}
	
	
	/**
	 * Copia os dados do imposto do item original e ajusta as operacoes
	 */
	private void copiaImposto(ImpostoItemNota impostoComplemento, ImpostoItemNota impostoItemNota) {
		
		// copia os valores
		ClassUtil.copiaPropriedades(impostoItemNota, impostoComplemento);
		
		// ajusta para o tipo de percentual genérico
		impostoComplemento.setBasePerc(BigDecimalUtil.percent(impostoComplemento.getBasePerc()));
		// Base percent and rate are normalised with BigDecimalUtil.percent, and base value and
		// value with currency, so later arithmetic starts from the library's standard scales.
		impostoComplemento.setBaseValor(BigDecimalUtil.currency(impostoComplemento.getBaseValor()));
		impostoComplemento.setAliquota(BigDecimalUtil.percent(impostoComplemento.getAliquota()));
		impostoComplemento.setValor(BigDecimalUtil.currency(impostoComplemento.getValor()));
	}
	
	/**
	 * Ajusta os valores de base e imposto com base na quantidade devolvida.
	 */
	private void ajustaValorImposto(ImpostoItemNota imp, ItemNota itemNota, PedidoItem pedidoItem) {
		// A null tax is skipped, so taxes the complement lacks are left alone.
		if (imp != null) {
			imp.setBaseValor(ajustaValor(imp.getBaseValor(), itemNota, pedidoItem));
			imp.setValor(ajustaValor(imp.getValor(), itemNota, pedidoItem));			
		}
	}
	
	/**
	 * Ajusta um valor de acordo com a quantidade deste item na nota de entrada e a quantidade devolvida
	 */
	private BigDecimal ajustaValor(BigDecimal valorOriginal, ItemNota itemNota, PedidoItem pedidoItem) {
		// Scales a value by returned quantity over inbound quantity, rounding half up to 2
		// decimals. Example: value 100.00, inbound quantity 10 and 3 returned gives 100.00 × 3 /
		// 10 = 30.00; with 1 of 3 returned it gives 33.33. An inbound quantity of zero makes
		// divide throw ArithmeticException.
		return BigDecimalUtil.currency(valorOriginal)
				.multiply(BigDecimalUtil.quantity(pedidoItem.getQuantidade()))
				.divide(BigDecimalUtil.quantity(itemNota.getQuantidade()), 2, RoundingMode.HALF_UP); 
	}
	
	
	/**
	 * Cria ou recupera o item de devolução
	 */
	private void montaItemDevolucaoCompra(Pojo pojo, ItemNota itemNota, PedidoItem pedidoItem, 
			Map<ItemNota, ItemDevolucaoCompra> itensDevolucao, EntradaDevolucaoDetalhe entradaDev) {
		
		// obtem o item de devolucao, caso ja exista obtem o mesmo, caso contrario cria um novo
		ItemDevolucaoCompra itemDev = itensDevolucao.get(itemNota);
		// Return items are cached per inbound item like order items, so the rows of one inbound
		// item share a single return item.
		if (itemDev == null) {
			itemDev = new ItemDevolucaoCompra();
			// The return is reached through the order item's parent record, so the order item must
			// already be attached, as montaItemPedido does.
			DevolucaoCompra devolucaoCompra = ((DigitacaoEmissaoNF) pedidoItem.getPedido()).getDevolucaoCompra();
			devolucaoCompra.getItensDevolvidos().add(itemDev);				
			itemDev.setDevolucaoCompra(devolucaoCompra);
			itensDevolucao.put(itemNota, itemDev);
		}
		
		// vincula o item de devolucao
		((ComplementoPedidoItemNF) pedidoItem.getComplemento()).setItemDevolucaoCompra(itemDev);
		itemDev.setItemNota(itemNota);
		// The returned quantity mirrors the order item's final quantity, including the serial
		// count set in montaItemPedido.
		itemDev.setQuantidadeDevolvida(BigDecimalUtil.quantity(pedidoItem.getQuantidade()));
		
	}
	
	/**
	 * Valida o documento de entrada marcado para devolucao
	 */
	private void validaSelecaoItens(Collection<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> selecionados, 
			Set<EntradaDevolucaoDetalhe> detalhesNaoValidar, Boolean todosDesmarcados, ValidationDSL validation) {
		
		// identifica se existe ao menos um item marcado
		boolean existeItemSelecionado = false;
		
		// percorre as notas de entrada marcadas
		for (MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe> selecionado : selecionados) {
			
			// percorre os itens marcados para identificar erros
			for (EntradaDevolucaoDetalhe det : selecionado.getDetalhes()) {
				// Rows in detalhesNaoValidar are not checked and do not count as a selected item;
				// a null set is treated as empty.
				if (det.isSelecionado() && !NullUtil.setNotNull(detalhesNaoValidar).contains(det)) {
					existeItemSelecionado = true;
					// Each checked row needs a positive quantity, no more than what remains on the
					// inbound item, and a return CFOP. Example: remaining 4 and 5 to return fails;
					// 4 to return passes.
					validation
						.maiorQueZero(MessageFormat.format("Quantidade a devolver de {0}", det.getDescricao()), det.getQuantidadeDevolver())
						.verdadeiro(MessageFormat.format("A quantidade a devolver de {0} ({1}) não pode ser maior que a quantidade restante ({2})", det.getDescricao(), 
									det.getQuantidadeDevolver(), det.getQuantidadeRestante()),
									det.getQuantidadeRestante().compareTo(det.getQuantidadeDevolver()) >= 0)
						.naoNulo(MessageFormat.format("CFOP de {0}", det.getDescricao()), det.getCfopDevolucao());
						
				}
			}
		}
		// The "nothing selected" error applies only when every document is being removed, so
		// editing a return while keeping some documents may pass with no checked rows.
		validation
			.verdadeiro("Não foi selecionado nenhum item.", existeItemSelecionado || !todosDesmarcados.booleanValue())
			.valida();
	}
	
	/**
	 * Retorna o mestre-detalhe marcado, se houver mais de um selecionado, identifica uma exceção caso possua 
	 * mais de um fornecedor entre as notas de entrada
	 */
	private Collection<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> obtemNotaSelecionada(
			Collection<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> selecao, ValidationDSL validation) {
		
		// monta o retorno
		List<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> selecionados = 
				CollectionUtil.filtra(selecao, new Predicate<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>>() {
					// A document counts as selected through its master's flag, whatever its detail
					// rows hold.
					@Override
					public boolean apply(MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe> mesteDetalhe) {
						return mesteDetalhe.getMestre().isSelecionado();
					}					
				});
		
		// identifica se possui fornecedores divergentes
		boolean fornecedorDivergente = false;
		// se possui algum item marcado
		if (!NullUtil.isEmpty(selecionados)) {
			
			// compara o fornecedor de cada nota selecionada com o da primeira nota
			DocumentoEntrada primeiraNota = getDocumentoEntradaBO().buscaPeloId(CollectionUtil.primeiro(selecionados).getMestre().getIdNota());
			// Each selected document is loaded again to compare its supplier with the first one's;
			// the first compares with itself, and the loop stops at the first mismatch.
			primeiraNota = PersistentUtil.deproxy(primeiraNota, DocumentoEntrada.class);
			for(MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe> nota : selecionados) {
				DocumentoEntrada doc = getDocumentoEntradaBO().buscaPeloId(nota.getMestre().getIdNota());
				doc = PersistentUtil.deproxy(doc, DocumentoEntrada.class);
				if (!primeiraNota.getPessoa().equals(doc.getPessoa())) {
					fornecedorDivergente = true;
					break;
				}
			}
		}
		
		// These errors are only recorded here; preencheDevolucao raises them at its next valida().
		validation
			.verdadeiro("É permitida a devolução de notas de apenas um fornecedor", !fornecedorDivergente)
			.falso("Nenhuma nota selecionada para importação", selecionados.isEmpty());
		
		return selecionados;
	}

	@Override
	public void preencheGravaDevolucao(Pojo pojo,
			Collection<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> selecao,
			Set<EntradaDevolucaoMestre> mestresRemover, Set<EntradaDevolucaoDetalhe> detalhesRemover, Set<EntradaDevolucaoDetalhe> detalhesNaoValidar) {
		
		// valida e recupera o parâmetro
		new ValidationDSL().falso("Digitação de nota não informada.", pojo == null).valida();
		// A saved record is replaced by the stored one before filling, so the selection is applied
		// to persisted state instead of whatever the screen sent.
		if (pojo.getId() != null) {
			pojo = busca(pojo);
			new ValidationDSL().falso("Digitação de nota não encontrada no banco de dados.", pojo == null).valida();
		}
		
		// preenche os itens
		preencheDevolucao(pojo, selecao, mestresRemover, detalhesRemover, detalhesNaoValidar);
		
		// flag de faturado
		pojo.setFaturado(true);

		// what the entry items left blank (the PIS and COFINS ST flags of a note typed on its page) is stored as zero
		completaImpostosNaoInformados(pojo);
		
		// persiste o objeto
		if (NullUtil.longNotNull(pojo.getId()) <= 0) {
			// A null id counts as 0 through longNotNull, so new records are inserted and existing
			// ones updated; the invoiced flag is set before either call.
			inclui(pojo);
			
		} else {
			altera(pojo);
		}
	}
	
	@Override
	public void gravaNotaDigitada(Pojo pojo) {
		
		// valida o objeto
		new ValidationDSL()
			.verdadeiro("O objeto informado não é uma digitação de nota.", pojo.getTipoNota() == TipoNfSaidaDigitada.DIGITADA)
			.valida();
		
		// flag de faturado
		pojo.setFaturado(true);

		// the taxes the typing left blank are stored as zero
		completaImpostosNaoInformados(pojo);
		
		// persiste o objeto
		if (NullUtil.longNotNull(pojo.getId()) <= 0) {
			// Only notes of type DIGITADA reach persistence here; the invoiced flag is set the
			// same way as for returns.
			inclui(pojo);
			
		} else {
			altera(pojo);
		}
	}


	// metodos da interface de faturamento que nao se aplicam a esta implementacao
	@Override
	public Pojo buscaPedido(Pojo pojo) {
		// Of the invoicing methods, only this one does work, returning the stored record; the
		// others below are empty or return fixed values.
		return busca(pojo);
	}

	@Override
	public void refazFaturamento(Pojo pojo) {
	}

	@Override
	public BigDecimal valorFrete(Pojo obj) {
		// These records carry no freight, so the value is always zero.
		return BigDecimal.ZERO;
	}

	
	@Override
	public CupomFiscal buscaCupomFiscalVinculado(Pojo docto) {
		// No fiscal receipt is linked through this service, even for receipt notes, which keep
		// theirs in getCupomReferenciado.
		return null;
	}

	/**
	 * Rebuilds the screen selection from a saved return. Each linked document yields a
	 * master-detail from DocumentoEntradaBO, and the rows matching this record's return items are
	 * then marked with the returned quantity and CFOP; both masters and documents come back
	 * selected and expanded.
	 */
	@Override
	public List<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> montaMestreDetalheDevolucao(
			Pojo digitacao) {

		// valida se o objeto eh de devolucao
		new ValidationDSL().verdadeiro("A nota informada não é de devolução.", digitacao.getTipoNota() == TipoNfSaidaDigitada.DEVOLUCAO_COMPRA).valida();
		
		// monta o retorno
		List<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> retorno = new ArrayList<>();
		
		if (digitacao != null && NullUtil.longNotNull(digitacao.getId()) > 0) {
			digitacao = recarrega(digitacao);
		}
		
		// recupera o pedido, inicializa o relacionamento e monta um indice das quantidades devolvidas por item de nota/serial
		DevolucaoCompra devolucao = digitacao.getDevolucaoCompra();
		// Documents are initialised before looping; items from every document are tried against
		// each document's index, and items of other documents simply find no row.
		PersistentUtil.inicializa(devolucao.getDocumentosEntrada());
		for(DocumentoEntrada entrada : devolucao.getDocumentosEntrada()) {
			MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe> md =  getDocumentoEntradaBO().montaMestreDetalheParaDevolucao(entrada, devolucao);
						
			// monta um indice das quantidades devolvidas
			Map<Object, EntradaDevolucaoDetalhe> detalhes = new HashMap<>();
			for(EntradaDevolucaoDetalhe det : md.getDetalhes()) {
				// Each row is stored under two keys, one without and one with its serial, so both
				// lookups below can find it. Rows of the same inbound item share the serial-free
				// key, where the last one stored wins.
				detalhes.put(QuantidadeDevolvidaItemNota.chave(det.getItemNotaId(), null), det);
				detalhes.put(QuantidadeDevolvidaItemNota.chave(det.getItemNotaId(), det.getGradeSerie()), det);
			}
			
			// percorre os itens do pedido
			for(PedidoItem pi : digitacao.getItens()) {
				
				// cast itens/complementos
				ComplementoPedidoItemNF compl = PersistentUtil.deproxy(pi.getComplemento(), ComplementoPedidoItemNF.class);
				ItemDevolucaoCompra itemDev = compl == null ? null : compl.getItemDevolucaoCompra();
				
				if (compl != null) {
					// se o complemento nao possuir seriais
					if (NullUtil.isEmpty(itemDev.getSeriaisDevolvidos())) {
						
						// recupera o detalhe respectivo
						EntradaDevolucaoDetalhe det = detalhes.get(QuantidadeDevolvidaItemNota.chave(itemDev.getItemNota().getId(), null));
						
						if (det != null) {
							// atualiza a quantidade
							det.setSelecionado(true);
							det.setQuantidadeDevolver(itemDev.getQuantidadeDevolvida());
							det.setCfopDevolucao(compl.getCfop());
						}
						
					} else {
						
						// percorre os seriais
						for(ItemNotaSerial ser : itemDev.getSeriaisDevolvidos()) {
							
							// recupera o detalhe
							EntradaDevolucaoDetalhe det = detalhes.get(QuantidadeDevolvidaItemNota.chave(itemDev.getItemNota().getId(), ser.getSerial()));
							
							if (det != null) {
								// atualiza a quantidade
								det.setSelecionado(true);
								det.setQuantidadeDevolver(BigDecimal.ONE);
								det.setCfopDevolucao(compl.getCfop());
							}
						}
					}
				} 				
			}
			
			// marca o mestre como selecionado
			md.getMestre().setSelecionado(true);
			
			md.setExpandido(true);
			retorno.add(md);
		}
		
		return retorno;
	}
	
	
	@Override
	public void validaPermissaoAlteracao(Pojo pojo) {
		new ValidationDSL()
			.falso("Não é possível alterar esta digitação, pois ela já foi excluída.", NullUtil.booleanNotNull(pojo.getExcluido()))
			.falso("Não é possível alterar esta digitação, pois as suas notas já foram fechadas.", possuiNotaFechada(pojo))
			.valida();
	}

	@Override
	public void validaPermissaoAlteracaoDigitacaoEmissaoNF(Pojo pojo) {
		new ValidationDSL()
				.falso("Não é possível alterar esta digitação, pois ela já foi excluída.", NullUtil.booleanNotNull(pojo.getExcluido()))
				.falso("Não é possível alterar esta digitação, pois as suas notas já foram fechadas.", possuiNFeFechada(pojo))
				.valida();
	}
	
	@Override
	public void validaPermissaoExclusao(Pojo pojo) {
		new ValidationDSL()
			.falso("Não é possível excluir esta digitação, pois ela já está excluída.", NullUtil.booleanNotNull(pojo.getExcluido()))
			.falso("Não é possível excluir esta digitação, pois as suas notas já foram fechadas.", possuiNotaFechada(pojo))
			.falso("Esta digitação gerou uma movimentação de estoque. Para desfazer esta operação é necessário cancelar pela rotina \"Cancela Faturamento\" a nota vinculada.", verificaPossuiMovimentacaoEstoque(pojo))
			.valida();
	}
	
	public Boolean verificaPossuiMovimentacaoEstoque(Pojo pojo){
		return getMovimentoEstoqueBO().verificaDigitacaoPossuiMovimentacaoEstoque(pojo.getCodigoPedido());
	}

	@Override
	public boolean valida(Pojo pojo) {
		super.valida(pojo);
	
		new ValidationDSL()
			.verdadeiro("A operação informada não é de saída.", (PersistentUtil.deproxy(pojo.getOperacao(), OperacaoMovimentacao.class) instanceof OperacaoSaida))
			.naoNulo("Cliente/Fornecedor", pojo.getPessoa())
			.valida();
		
		// valida a permissao
		if (pojo.getId() != null){
			if(pojo.getTipoNota().equals(TipoNfSaidaDigitada.DEVOLUCAO_COMPRA)) {
			validaPermissaoAlteracaoDigitacaoEmissaoNF(pojo);
		}else {
			validaPermissaoAlteracao(pojo);
		}
	}
		
		return true;

	}
	
	
	/**
	 * Initialises status codes, CFOP, IPI framing and CEST on each item's complement. Every item
	 * is assumed to have a ComplementoPedidoItemNF with an IPI tax, as the builders in this
	 * service create.
	 */
	@Override
	public void inicializaItens(Pojo pojo) {
		super.inicializaItens(pojo);
		
		if (pojo.getItens() == null) return;
		
		// para cada itemPedido.
		for(PedidoItem pi : pojo.getItens()){
			
			// local.
			ComplementoPedidoItemNF compl = PersistentUtil.deproxy(pi.getComplemento(), ComplementoPedidoItemNF.class);
			
			// inicializacao.
			PersistentUtil.inicializa(compl.getCsosn());
			PersistentUtil.inicializa(compl.getCst());
			PersistentUtil.inicializa(compl.getCfop());
			PersistentUtil.inicializa(compl.getIpi().getEnquadramentoIPI());
			PersistentUtil.inicializa(compl.getCest());

		}
		
	}
	
	/**
	 * Este método é realizado ao realizar a nota fiscal do cupom
	 * @param pojo Pojo.
	 */
	@Override
	public void gravaNotaCupom(Pojo pojo){
		// validacao de campos obrigatorios
		new ValidationDSL()
			.naoNulo("Tipo de nota", pojo.getTipoNota())
			.verdadeiro("O tipo de nota informado não é de nota de cupom.", pojo.getTipoNota() == null || pojo.getTipoNota() == TipoNfSaidaDigitada.CUPOM)
				.naoNulo("Operação", pojo.getOperacao())
			.verdadeiro("O tipo de operação informado não é de nf de cupom.", pojo.getOperacao() == null || 
					NullUtil.booleanNotNull(NFAjuste.NF_CUPOM.equals(((OperacaoSaida) pojo.getOperacao()).getNotaFiscalAjuste())))
			.verdadeiro("Nenhum cupom fiscal selecionado.", pojo.getCupomReferenciado() != null)
			.valida()
			.verdadeiro("Nenhum item selecionado, será necessário informa pelo menos um itens vinculado ao cupom fiscal.", !NullUtil.isEmpty(pojo.getItens()))
			.valida();
		
		// Receipt notes require an operation that computes no ICMS and generates no stock or
		// financial entries; the checks above already ensure the type, operation, receipt and at
		// least one item.
		validaOperacaoNotaCupom(pojo);
		
		// The branch is always taken from the current access session, replacing any branch on the
		// record; it must be set before the complements, because status codes and the same-state
		// test read it.
		pojo.setFilial(getAcessoService().getFilial());
		
		// The receipt's COO is written into the observation text before the items are filled.
		montaObservacaoNotaCupom(pojo);
		
		// complemento dos itens
		montaComplementoItemNotaCupom(pojo);
		
		// elimina os nulos
		eliminaNulos(pojo);
		
		// flag de faturado
		pojo.setFaturado(true);
		
		// persiste o objeto
		if (NullUtil.longNotNull(pojo.getId()) <= 0) {
			inclui(pojo);
			
		} else {
			altera(pojo);
		}
	}

	/**
	 * Any of the three operation flags left on stops the save; a null flag counts as off.
	 */
	private void validaOperacaoNotaCupom(Pojo pojo) {
		new ValidationDSL()
		.verdadeiro("Para o tipo de operação informado, o parâmetro \"Calcula ICMS\" deve estar desmarcado.", !NullUtil.booleanNotNull(pojo.getOperacao().getCalculaIcms()))
		.verdadeiro("Para o tipo de operação informado, o parâmetro \"Gera estoque\" deve estar desmarcado.", !NullUtil.booleanNotNull(pojo.getOperacao().getGeraEstoque()))
		.verdadeiro("Para o tipo de operação informado, o parâmetro \"Gera financeiro\" deve estar desmarcado.", !NullUtil.booleanNotNull(pojo.getOperacao().getGeraFinanceiro()))
		.valida();
	}

	private void montaObservacaoNotaCupom(Pojo pojo) {
		if(pojo.getCupomReferenciado() == null) return;
		if(pojo.getObservacao() == null) pojo.setObservacao(new ObservacaoPedidoDevolucao());
		// Any existing observation text is overwritten; a null COO becomes an empty string through
		// stringNotNull.
		pojo.getObservacao().setObservacao(new StringBuilder("ICMS RECOLHIDO ATRAVÉS DO CUPOM ")
				.append(NullUtil.stringNotNull(pojo.getCupomReferenciado().getCoo())).toString());
		
	}

	private void montaComplementoItemNotaCupom(Pojo pojo) {
		// só preenchemos o complemento se tiver itens
		if(!NullUtil.isEmpty(pojo.getItens())){
			for(PedidoItem pedIt: pojo.getItens()){
				preencheComplementoNF(pojo, pedIt);
			}
		}
	}
	
	/**
	 * Sets status code and CFOP on each receipt-note item, then resets every tax to a blank,
	 * zero-valued one.
	 */
	private void  preencheComplementoNF(Pojo pojo, PedidoItem pedidoItem){
		
		// monta o complemento, caso ainda nao exista
		if (pedidoItem.getComplemento() == null) {
			pedidoItem.setComplemento(new ComplementoPedidoItemNF());
		}
		
		// obtem o complemento
		ComplementoPedidoItemNF complemento = (ComplementoPedidoItemNF) pedidoItem.getComplemento();

		// preenche o CST ou CSOSN conforme o regime tributário
		this.preencheCSTCSOSNComplemento(pojo, complemento);
		
		// preenche o CFOP
		this.preencheCFOPComplemento(pojo, pedidoItem, complemento);
		
		// limpando o imposto antes de consultar os valores dos impostos para setar no complemento.
		this.zeraImposto(complemento.getIcms(), new IcmsItem());
		this.zeraImposto(complemento.getIpi(), new IpiItem());
		// Status codes are assigned after zeraImposto, because its copy from a new object would
		// overwrite them: IPI gets an empty code and PIS and COFINS get "49" without ST, and the MVAs zero.
		complemento.getIpi().setCst("");
		this.zeraImposto(complemento.getAproveitamentoCredito(), new AproveitamentoCreditoItemNota());
		this.zeraImposto(complemento.getPis(), new PisItem());
		complemento.getPis().setCst("49");
		complemento.getPis().setSt(false);
		this.zeraImposto(complemento.getCofins(), new CofinsItem());
		complemento.getCofins().setCst("49");
		complemento.getCofins().setSt(false);
		this.zeraImposto(complemento.getSt(), new STItem());
		complemento.getSt().setMva(BigDecimalUtil.ZERO);
		this.zeraImposto(complemento.getStForaNF(), new STItem());
		complemento.getStForaNF().setMva(BigDecimalUtil.ZERO);
		this.zeraImposto(complemento.getIss(), new IssItem());
		this.zeraImposto(complemento.getFcp(), new FcpItem());
		this.zeraImposto(complemento.getFcpSt(), new FcpStItem());
		
	}
	
	/**
	 * The taxes of the typed or returned items that were left blank become zero (PIS and COFINS
	 * without a status code get "49", as the return notes do), since the complement stores all of them.
	 */
	private void completaImpostosNaoInformados(Pojo pojo) {
		ValidationDSL validacao = new ValidationDSL();
		for (PedidoItem pedidoItem : NullUtil.collectionNotNull(pojo.<PedidoItem> getItens())) {
			if (pedidoItem.getComplemento() == null) {
				pedidoItem.setComplemento(new ComplementoPedidoItemNF());
			}
			ComplementoPedidoItemNF complemento = PersistentUtil.deproxy(pedidoItem.getComplemento(), ComplementoPedidoItemNF.class);
			validacao.naoNulo("CFOP do item " + (pedidoItem.getItem() == null ? "" : pedidoItem.getItem().getCodigo()), complemento.getCfop());
			for (ImpostoItemNota imposto : new ImpostoItemNota[] { complemento.getIcms(), complemento.getIpi(), complemento.getAproveitamentoCredito(),
					complemento.getPis(), complemento.getCofins(), complemento.getSt(), complemento.getStForaNF(), complemento.getIss(),
					complemento.getFcp(), complemento.getFcpSt() }) {
				imposto.setBasePerc(NullUtil.bigDecimalNotNull(imposto.getBasePerc()));
				imposto.setBaseValor(NullUtil.bigDecimalNotNull(imposto.getBaseValor()));
				imposto.setAliquota(NullUtil.bigDecimalNotNull(imposto.getAliquota()));
				imposto.setValor(NullUtil.bigDecimalNotNull(imposto.getValor()));
			}
			if (complemento.getIpi().getCst() == null) {
				complemento.getIpi().setCst("");
			}
			if (complemento.getPis().getCst() == null) {
				complemento.getPis().setCst("49");
			}
			complemento.getPis().setSt(NullUtil.booleanNotNull(complemento.getPis().getSt()));
			if (complemento.getCofins().getCst() == null) {
				complemento.getCofins().setCst("49");
			}
			complemento.getCofins().setSt(NullUtil.booleanNotNull(complemento.getCofins().getSt()));
			complemento.getSt().setMva(NullUtil.bigDecimalNotNull(complemento.getSt().getMva()));
			complemento.getStForaNF().setMva(NullUtil.bigDecimalNotNull(complemento.getStForaNF().getMva()));
		}
		validacao.valida();
	}

	/**
	 * Copies all properties of a fresh tax object onto the complement's tax, then forces base
	 * percent, base value, rate and value to zero.
	 */
	private void zeraImposto(ImpostoItemNota impostoComplemento, ImpostoItemNota impostoItemNota){
		// copia os valores
		ClassUtil.copiaPropriedades(impostoItemNota, impostoComplemento);
		impostoComplemento.setBasePerc(BigDecimalUtil.ZERO);
		impostoComplemento.setBaseValor(BigDecimalUtil.ZERO);
		impostoComplemento.setAliquota(BigDecimalUtil.ZERO);
		impostoComplemento.setValor(BigDecimalUtil.ZERO);
	}
	
	/**
	 * Picks the product's CFOP for the note's operation and destination. The first
	 * OperacaoCFOPSaida whose operation equals the note's gives the same-state or other-state
	 * CFOP, which must then be in the allowed list for that destination. Items that are not
	 * products, or have no tax setup, leave the CFOP null and fail the first check.
	 */
	private void preencheCFOPComplemento(Pojo pojo, PedidoItem pedidoItem, ComplementoPedidoItemNF complemento){
		CFOP cfopUtilizar = null;

		// The item is loaded again through the item service, so the product's tax setup is read
		// from storage and not from the item on the screen.
		Item item = getItemBO().busca(pedidoItem.getItem());
		Boolean isMesmoEstado = isNotaParaMesmoEstado(pojo);
		
		if(item != null){
			if(item instanceof Produto){
				if(((Produto) item).getImposto() != null){
					for(OperacaoCFOPSaida oper: NullUtil.listNotNull(((Produto) item).getImposto().getOperacaoCFOPSaida())){
						if(oper.getOperacaoSaida().equals(pojo.getOperacao())){
							if(isMesmoEstado){
								cfopUtilizar = oper.getMesmaUF();
							}else{
								cfopUtilizar = oper.getDistintaUF();
							}
							break;
						}
					}
				}
			}
		}
		
		String msgCFOP = "O CFOP configurado no imposto de produto para operação selecionada é divergente do "
				+ "utilizado para nf de cupom";
		
		
		// The presence check is raised on its own here, ahead of the list checks below that call
		// cfopUtilizar.getCfop().
		ValidationDSL validation =  new ValidationDSL()
				.verdadeiro("No imposto do produto não foi informado CFOP para a operação selecionada.", cfopUtilizar != null)
				.valida();
		
		if(isMesmoEstado){ // cfop de dentro do estado
			validation.verdadeiro(new StringBuilder(msgCFOP).append(" para dentro do estado.").toString(), 
					CFOPS_NF_CUPOM.get(ProcedenciaDestino.NAMESMAUF).contains(cfopUtilizar.getCfop()));
		}else{ // cfop de fora do estado
			validation.verdadeiro(new StringBuilder(msgCFOP).append(" para fora do estado.").toString(), 
					CFOPS_NF_CUPOM.get(ProcedenciaDestino.INTERESTADUAL).contains(cfopUtilizar.getCfop()));
		}
		
		validation
		.valida();
		
		complemento.setCfop(cfopUtilizar);
	}
	
	/**
	 * Same state means the customer's and the branch's address cities share one Estado. A missing
	 * person, branch, address, city or state gives false, so such notes are treated as going to
	 * another state.
	 */
	private boolean isNotaParaMesmoEstado(Pojo pojo) {
		
		Pessoa pessoa = pojo.getPessoa(); 
		Filial filial = pojo.getFilial();
		
		if(pessoa == null||filial == null){
			return false;
		}
		
		Estado estadoPessoa = (pessoa.getEndereco() != null && pessoa.getEndereco().getCidade() != null) ?
				pessoa.getEndereco().getCidade().getEstado() : null ;
		Estado estadoFilial = (filial.getEndereco() != null && filial.getEndereco().getCidade() != null) ?
				filial.getEndereco().getCidade().getEstado() : null ;
		
		if(estadoPessoa == null || estadoFilial == null) {
			return false;
		}else if(estadoPessoa.equals(estadoFilial)){
			return true;
		}
		
		return false;
	}

	/**
	 * Simples branches get CSOSN "400" and other branches CST "041"; only the code for the
	 * branch's regime is set. A code that is not registered stops the save with a
	 * ValidationException.
	 */
	private void preencheCSTCSOSNComplemento(Pojo pojo, ComplementoPedidoItemNF complemento){
		if (RegimeTributario.isSimples(pojo.getFilial().getRegimeTributario())) {
			complemento.setCsosn(getCsosnBO().buscaPeloCodidoCSOSN("400"));
			if (complemento.getCsosn() == null) {
				throw new ValidationException("O CSOSN 400, que deverá ser utilizado nesta nota, não está cadastrado no sistema. " +
							"Favor realizar o cadastro e tentar novamente.");
			}
		} else {
			// busca o cst 41
			complemento.setCst(getCstBO().buscaPeloCST("041"));
			if (complemento.getCst() == null) {
				throw new ValidationException("O CST 041, que deverá ser utilizado nesta nota, não está cadastrado no sistema. " +
						"Favor realizar o cadastro e tentar novamente.");
			}
		}
	}
	
	public DocumentoEntradaBO<DocumentoEntrada> getDocumentoEntradaBO() {
		if(documentoEntradaBO == null)
			throw new ConfigurationException("BO de documento de entrada não informado.");

		return documentoEntradaBO;
	}

	/**
	 * Injected by name; the getter throws if injection did not happen.
	 */
	@Resource(name="documentoEntradaBO")
	public void setDocumentoEntradaBO(DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO) {
		this.documentoEntradaBO = documentoEntradaBO;
	}

	public GeradorNumerico getGeradorCodigoPedido() {
		if(geradorCodigoPedido == null)
			throw new ConfigurationException("Gerador de código de pedido não configurado.");

		return geradorCodigoPedido;
	}

	/**
	 * Order codes for this service come from the generator registered under this name.
	 */
	@Resource (name="geradorCodigoDigitacaoEmissaoNF")
	public void setGeradorCodigoPedido(GeradorNumerico geradorCodigoPedido) {
		this.geradorCodigoPedido = geradorCodigoPedido;
	}

	public CSOSNBO<CSOSN> getCsosnBO() {
		if (csosnBO == null) {
			throw new ConfigurationException("BO de CSOSN não informado.");
		}
		return csosnBO;
	}

	@Resource(name="csosnBO")
	public void setCsosnBO(CSOSNBO<CSOSN> csosnBO) {
		this.csosnBO = csosnBO;
	}

	public ItemNotaBO<ItemNota> getItemNotaBO() {
		if (itemNotaBO == null) {
			throw new ConfigurationException("BO de item nota não informado.");
		}
		return itemNotaBO;
	}

	@Resource(name="itemNotaBO")
	public void setItemNotaBO(ItemNotaBO<ItemNota> itemNotaBO) {
		this.itemNotaBO = itemNotaBO;
	}
	
	/**
	 * The stock movement service backs the deletion check for stock already moved; the getter
	 * throws when it was never set.
	 */
	public MovimentoEstoqueBO<MovimentoEstoque> getMovimentoEstoqueBO() {
		if(movimentoEstoqueBO == null)
			throw new ConfigurationException("BO de Movimento de Estoque não configurado.");

		return movimentoEstoqueBO;
	}

	public void setMovimentoEstoqueBO(MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO) {
		this.movimentoEstoqueBO = movimentoEstoqueBO;
	}
	
	public CSTBO<CST> getCstBO() {
		if (cstBO == null) {
			throw new ConfigurationException("BO de CST não configurado.");
		}
		return cstBO;
	}

	/**
	 * Injected under the bean name "cSTBO", which must match that name exactly.
	 */
	@Resource(name="cSTBO")
	public void setCstBO(CSTBO<CST> cstBO) {
		this.cstBO = cstBO;
	}

}
