/*
 * Manages representation orders: saving them with their items, components and discounts, creating
 * receivable documents for delivered items, and creating sales orders (PDVs) for items authorized
 * for billing. Saving an order runs geraMovimentos, which drops the order's open receivables and
 * rebuilds them as one Pagamento per delivery date. faturar saves the order and then runs
 * geraPDVPedido, which groups eligible items by delivery date and by billing target and creates
 * one single-line Pedido per group. Edits and deletes are refused when any linked document is
 * partly or fully settled, or when billing has already happened. Any Pagamento or Pedido is
 * deleted only after the order has been saved without references to it.
 */
package com.ats.representacao.model.bo.impl;

import com.ats.basico.model.bo.UnidadeBO;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.financeiro.model.bo.PagamentoBO;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.enumeration.TipoConfirmacao;
import com.ats.financeiro.model.pojo.enumeration.TipoPrazoCondPag;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.service.DocumentoPagamentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.representacao.model.bo.PedidoRepresentacaoBO;
import com.ats.representacao.model.dao.PedidoRepresentacaoDAO;
import com.ats.representacao.model.pojo.DadosItens;
import com.ats.representacao.model.pojo.DescontoItem;
import com.ats.representacao.model.pojo.ItemComponente;
import com.ats.representacao.model.pojo.ItemPedidoRepresentacao;
import com.ats.representacao.model.pojo.PedidoRepresentacao;
import com.ats.representacao.model.pojo.StatusPedido;
import com.ats.representacao.model.pojo.filtro.GestaoPedidoFilter;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Business object for PedidoRepresentacao. Items (ItemPedidoRepresentacao) and their components
 * (ItemComponente) are both handled through DadosItens, so grouping, totals and links to payments
 * and PDVs treat them alike. Every collaborator is injected through a setter, and most getters
 * throw ConfigurationException when theirs was not set.
 */
public class PedidoRepresentacaoBOImpl<Pojo extends PedidoRepresentacao> extends GenericBO<Pojo, Long> implements PedidoRepresentacaoBO<Pojo> {

	private static final long serialVersionUID = 8906763014514638290L;
	
	/**
	 * MessageFormat pattern for receivable document codes: {0} is the sequence part from
	 * retornaParteCodigoReceber and {1} is the order code.
	 */
	private final String PREFIXO_DOCUMENTO = "RP{0}{1}";
	
	/**
	 * Numeric sequence for new order codes, used only by preparaGravacao.
	 */
	private GeradorNumerico geradorCodigo;
	private DocumentoPagamentoService<DocumentoReceber> documentoPagamentoServiceReceber;
	private AcessoService<Permissao> acessoService;
	private PedidoConfigurationService<PedidoConfiguration> configurationService;
	private PagamentoBO<Pagamento> pagamentoBO;
	private PedidoBO<Pedido> pedidoBO;
	
	/**
	 * Separate numeric sequence for the codes of the PDVs (Pedido) created by
	 * criarPDVPorAgrupamento.
	 */
	private GeradorNumerico geradorCodigoPedido;
	
	private ParametroContasReceber parametroContasReceber;
	
	private UnidadeBO<Unidade> unidadeBO;
	
	@Override
	public void inicializaParaExibicao(Pojo pedidoRepresentacao) {
		PersistentUtil.inicializa(pedidoRepresentacao.getItens());
		PersistentUtil.inicializa(pedidoRepresentacao.getAnexos());
		PersistentUtil.inicializa(pedidoRepresentacao.getStatus());
		if (PersistentUtil.inicializa(pedidoRepresentacao.getServicoNFSE()) != null) {
			PersistentUtil.inicializa(pedidoRepresentacao.getServicoNFSE().getPrecos());
		}
		PersistentUtil.inicializa(pedidoRepresentacao.getClienteFinal());
		if (PersistentUtil.inicializa(pedidoRepresentacao.getCondicaoPagamento()) != null) {
			PersistentUtil.inicializa(pedidoRepresentacao.getCondicaoPagamento().getParcelas());
		}
		PersistentUtil.inicializa(pedidoRepresentacao.getFilial());
		PersistentUtil.inicializa(pedidoRepresentacao.getFornecedor());
		PersistentUtil.inicializa(pedidoRepresentacao.getMoeda());
		PersistentUtil.inicializa(pedidoRepresentacao.getProposta());
		PersistentUtil.inicializa(pedidoRepresentacao.getVendedor());
		for (ItemPedidoRepresentacao item : NullUtil.listNotNull(pedidoRepresentacao.getItens())) {
			PersistentUtil.inicializa(item.getItem());
			PersistentUtil.inicializa(item.getDesconto());
			PersistentUtil.inicializa(item.getComponente());
				for (ItemComponente comp : NullUtil.listNotNull(item.getComponente())) {
					PersistentUtil.inicializa(comp.getDesconto());
				}
		}
	}
	
	@Override
	protected void preparaGravacao(Pojo obj) {
		if (obj.getId() == null && obj.getCodigo() == null) {
			obj.setCodigo(NumberUtil.strZero(getGeradorCodigo().proximo(), 8));
		}

		// Sets the back references on the whole tree (item to order, component to item, discount
		// to its owning item or component), so the child rows are stored linked to their parent
		// even when the caller built only the forward collections.
		if (!NullUtil.isEmpty(obj.getItens())) {
			for (ItemPedidoRepresentacao item : obj.getItens()) {
				item.setPedido(obj);
				
				if (!NullUtil.isEmpty(item.getComponente())) {
					for (ItemComponente comp : item.getComponente()) {
						comp.setItemPedido(item);
						if (!NullUtil.isEmpty(comp.getDesconto())) {
							for (DescontoItem desconto : comp.getDesconto()) {
								desconto.setDadosItens(comp);
							}
						}
					}
				}
				
				if (!NullUtil.isEmpty(item.getDesconto())) {
					for (DescontoItem desconto : item.getDesconto()) {
						desconto.setDadosItens(item);
					}
				}
			}
		}

		super.preparaGravacao(obj);
	}
	
	@Override
	public void faturar(Pojo pedidoRepresentacao) {
		if (pedidoRepresentacao.getId() == null) {
			inclui(pedidoRepresentacao);
		} else {
			altera(pedidoRepresentacao);
		}
		
		geraPDVPedido(pedidoRepresentacao);
	}
	
	@Override
	protected void aposInclusao(Pojo obj) {
		geraMovimentos(obj);
	}
	
	@Override
	protected void aposAlteracao(Pojo obj) {
		geraMovimentos(obj);
	}
	
	@Override
	public void altera(Pojo obj) {

		//CONDIÇÃO DE PAGAMENTO E FATURAMENTO
		if (!NullUtil.isEmpty(obj.getItens())) {
			// isDocAberto stays true only while no linked document is partially or fully
			// liquidated. isTodoItensFaturado stays true only while every item and component has a
			// PDV.
			Boolean isDocAberto = true;
			Boolean isTodoItensFaturado = true;
			CondicaoPagamento condicaoDosDocumento = null;
			
			for (ItemPedidoRepresentacao item : obj.getItens()) {
				// Replaces each payment with the stored copy from PagamentoBO, so the document
				// situations checked below are the persisted ones and not the ones sent by the
				// caller.
				item.setPagamento(getPagamentoBO().busca(item.getPagamento()));
				if(item.getPagamento() != null) {
					// Holds the condition of the last item that has a payment. Component payments
					// do not change it.
					condicaoDosDocumento = item.getPagamento().getCondicaoPagamento();
					
					for (NumDocOrig numOrig : NullUtil.collectionNotNull(item.getPagamento().getDocumentosOrigem())) {
						for(Documento doc : NullUtil.collectionNotNull(numOrig.getDocumentos())) {
							if(doc.getSituacaoDocumento().equals(TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO) || 
							   doc.getSituacaoDocumento().equals(TipoSituacaoDocumento.LIQUIDADO)) {
								isDocAberto = false;
							}
						}
					}
				}
				
					if(!NullUtil.isEmpty(item.getComponente())) {
						for (ItemComponente comp : item.getComponente()) {
							comp.setPagamento(getPagamentoBO().busca(comp.getPagamento()));
							if(comp.getPagamento() != null) {
								for (NumDocOrig numOrig : NullUtil.collectionNotNull(comp.getPagamento().getDocumentosOrigem())) {
									for(Documento doc : NullUtil.collectionNotNull(numOrig.getDocumentos())) {
										if(doc.getSituacaoDocumento().equals(TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO) || 
										   doc.getSituacaoDocumento().equals(TipoSituacaoDocumento.LIQUIDADO)) {
											isDocAberto = false;
										}
									}
								}
							}
							if(comp.getPdv() == null) {
								isTodoItensFaturado = false;
							}
						}
				}
				if(item.getPdv() == null) {
					isTodoItensFaturado = false;
				}
			}
			ValidationDSL validation = new ValidationDSL();

			// A changed payment condition is rejected only when some document is already settled.
			// With every document still open, the condition may change, because geraMovimentos
			// rebuilds the documents.
			if(condicaoDosDocumento != null) {
				if(condicaoDosDocumento.equals(obj.getCondicaoPagamento()) == false) {
					validation.verdadeiro("Este pedido possui um ou mais itens que geraram contas a receber que estão total ou " + 
									"parcialmente liquidados e portanto não é permitido alterar sua condição de pagamento. ", isDocAberto).valida();
				}
			}
			// Rejects the edit when every item and component is already in a PDV. If even one is
			// still without a PDV, the edit is allowed.
			validation.falso("Este pedido possui todos os itens faturado e portanto não é permitido sua alteração.", isTodoItensFaturado).valida();
		}
		super.altera(obj);
	}
	
	@Override
	public boolean exclui(Pojo obj) {

		if (!NullUtil.isEmpty(obj.getItens())) {
			Boolean isDocAberto = true;
			Boolean isNotFaturado = true;
			for (ItemPedidoRepresentacao item : obj.getItens()) {
				// Looks up the stored payment for each item and each component, just as altera
				// does, but does not replace the references on the object.
				Pagamento pag = getPagamentoBO().busca(item.getPagamento());
				if(pag != null) {
					for (NumDocOrig numOrig : NullUtil.collectionNotNull(pag.getDocumentosOrigem())) {
						for(Documento doc : NullUtil.collectionNotNull(numOrig.getDocumentos())) {
							if(doc.getSituacaoDocumento().equals(TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO) || 
							   doc.getSituacaoDocumento().equals(TipoSituacaoDocumento.LIQUIDADO)) {
								isDocAberto = false;
							}
						}
					}
				}
				if(!NullUtil.isEmpty(item.getComponente())) {
					for (ItemComponente comp : item.getComponente()) {
						Pagamento pagComp = getPagamentoBO().busca(comp.getPagamento());
						if(pagComp != null) {
							for (NumDocOrig numOrig : NullUtil.collectionNotNull(pagComp.getDocumentosOrigem())) {
								for(Documento doc : NullUtil.collectionNotNull(numOrig.getDocumentos())) {
									if(doc.getSituacaoDocumento().equals(TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO) || 
									   doc.getSituacaoDocumento().equals(TipoSituacaoDocumento.LIQUIDADO)) {
										isDocAberto = false;
									}
								}
							}
						}
						if(comp.getPdv() != null) {
							isNotFaturado = false;
						}
					}
							
				}
				if(item.getPdv() != null) {
					isNotFaturado = false;
				}
			}
			new ValidationDSL()
					.verdadeiro("Não é permitido excluir pedidos cujos itens geraram contas a receber que estão total "
							+ "ou parcialmente liquidados.  ", isDocAberto)
					.verdadeiro("Este pedido possui um ou mais itens que geraram PDV´s ou NFS-e´s e portanto não pode ser excluído. ", isNotFaturado)
					 .valida();
			// Repeats the validation result, so receivables are undone only when both checks
			// passed.
			if(isDocAberto  && isNotFaturado) {
				defazMovimentosReceber(obj);
			}
		}
		return super.exclui(obj);
	}
	
	/**
	 * Collects each distinct payment used by the order's items and components and clears those
	 * references. The order is saved first and the payments deleted afterwards, so no item still
	 * points at a deleted payment. An order with no payments returns without saving anything.
	 */
	public void defazMovimentosReceber(Pojo obj) {
		List<Pagamento> listaPagamentos = new ArrayList<>();
		for (ItemPedidoRepresentacao item : NullUtil.listNotNull(obj.getItens())) {
			if(item.getPagamento() != null) {
				if(!listaPagamentos.contains(item.getPagamento())) {
					listaPagamentos.add(item.getPagamento());
				}
				item.setPagamento(null);
				
			}
			for (ItemComponente comp : NullUtil.listNotNull(item.getComponente())) {
				if(comp.getPagamento() != null) {
					if(!listaPagamentos.contains(comp.getPagamento())) {
						listaPagamentos.add(comp.getPagamento());
					}
					comp.setPagamento(null);
				}
			}
		}
		if(NullUtil.isEmpty(listaPagamentos)) {
			return;
		}
		
		getDao().altera(obj);
		
		for (Pagamento p : listaPagamentos) {
			getPagamentoBO().exclui(p);
		}
		// Flushes so the deletes reach the database inside this call.
		flush();
		
	}
	
	/**
	 * Compares the stored order with the edited obj. Payments used only by items or components
	 * that obj no longer contains are cleared on the stored copy and deleted.
	 */
	public void verificaItensAltera(Pojo obj) {
		// Fresh copy from the DAO, kept separate from obj, so the items before the edit can be
		// compared with the edited list.
		PedidoRepresentacao pedido = ((PedidoRepresentacaoDAO) getDao()).buscaObjeto(obj.getId());
		List<Pagamento> pagamentoExcluir = new ArrayList<>();
		
		if (!NullUtil.isEmpty(pedido.getItens())) {
			for (ItemPedidoRepresentacao itemAntigo : pedido.getItens()) {
				// An old item missing from the new list gives up its payment. This relies on the
				// items' equals, since contains is used.
				if(obj.getItens().contains(itemAntigo) == false) {
					if(itemAntigo.getPagamento() != null) {
						pagamentoExcluir.add(itemAntigo.getPagamento());
						itemAntigo.setPagamento(null);
					}
				}
				if(NullUtil.isEmpty(itemAntigo.getComponente()) == false) {
					for (ItemComponente compAntigo : itemAntigo.getComponente()) {
						for (ItemPedidoRepresentacao itemNovos : NullUtil.listNotNull(obj.getItens())) {
							// The old component's payment is queued whenever one of the new items'
							// component lists does not contain it. The same payment can be queued
							// more than once.
							if(itemNovos.getComponente().contains(compAntigo)  == false) {
								if(compAntigo.getPagamento() != null) {
									pagamentoExcluir.add(compAntigo.getPagamento());
									compAntigo.setPagamento(null);
								}
							}
						}
					}
				}
			}
		}
		if(NullUtil.isEmpty(pagamentoExcluir) == false) {
			
			// A payment still used by any new item or component is removed from the queue, so a
			// payment shared by a removed entry and a kept one survives. remove drops one queued
			// copy per match.
			for (ItemPedidoRepresentacao itemNovo : NullUtil.listNotNull(obj.getItens())) {
				if(pagamentoExcluir.contains(itemNovo.getPagamento())) {
					pagamentoExcluir.remove(itemNovo.getPagamento());
				}
				for (ItemComponente compNovo : NullUtil.listNotNull(itemNovo.getComponente())) {
					if(pagamentoExcluir.contains(compNovo.getPagamento())) {
						pagamentoExcluir.remove(compNovo.getPagamento());
					}
				}
			}
			
		}
		// Saves the stored copy with the cleared references before deleting the payments, then
		// flushes and detaches it through desanexa.
		getDao().altera((Pojo) pedido);
		
		for (Pagamento p : NullUtil.listNotNull(pagamentoExcluir)) {
			getPagamentoBO().exclui(p);
		}
		flush();
		desanexa(pedido);
		
	}
	
	/**
	 * Rebuilds receivables for the stored order. Open payments are detached and later deleted,
	 * payments with settled documents are kept, and every entry with a delivery date and no
	 * settled payment is grouped by date. Each date gets one new Pagamento and its documents.
	 */
	public void geraMovimentos(Pojo obj) {
		
		// Works on the stored state and not on obj, so the values persisted by the save that
		// triggered this call are the ones used.
		Pojo pedidoRepresentacao = this.busca(obj);
		
		if (!NullUtil.isEmpty(pedidoRepresentacao.getItens())) {
			// Delivery date mapped to the items and components billed together under one new
			// Pagamento.
			HashMap<Date, List<DadosItens>> agrupamentoItensGerarReceber = new HashMap<>();
			// pagTemp holds open payments to delete. temPagItens holds payments with settled
			// documents that must survive even if also queued in pagTemp.
			List<Pagamento> pagTemp = new ArrayList<>();
			List<Pagamento> temPagItens = new ArrayList<>();
			for (ItemPedidoRepresentacao item : pedidoRepresentacao.getItens()) {
				
				//valida se nao existe pagamento temp
				if(item.getPagamento() != null) {
					// isValidaDocumentoLiquidado returns true when no document is settled. An open
					// payment is queued for deletion and detached, so the entry is regrouped with
					// a new payment below.
					if(isValidaDocumentoLiquidado(item.getPagamento())) {
						if(!pagTemp.contains(item.getPagamento())) {
							pagTemp.add(item.getPagamento());
						}
						item.setPagamento(null);
					}else {
						if(!temPagItens.contains(item.getPagamento())) {
							temPagItens.add(item.getPagamento());
						}
					}
				}
				this.iniciaObjetosDocto(item);
				
				if (item.getEntregueDia() != null) {
					if (!NullUtil.isEmpty(item.getComponente())) {
						
						// After the detach above, item.getPagamento() is null or settled. A null
						// payment passes the check and the item joins its date's group. A settled
						// one keeps the item out of every group.
						if (!agrupamentoItensGerarReceber.containsKey(item.getEntregueDia()) && isValidaDocumentoLiquidado(item.getPagamento())) {
							agrupamentoItensGerarReceber.put(item.getEntregueDia(), new ArrayList<>());
							agrupamentoItensGerarReceber.get(item.getEntregueDia()).add(item);
						} else if (agrupamentoItensGerarReceber.containsKey(item.getEntregueDia())  && isValidaDocumentoLiquidado(item.getPagamento())) {
							agrupamentoItensGerarReceber.get(item.getEntregueDia()).add(item);
						}
						
						for (ItemComponente comp : item.getComponente()) {
							
							//valida se não existe pagamento tem
							if(comp.getPagamento() != null) {
								if(isValidaDocumentoLiquidado(comp.getPagamento())) {
									if(!pagTemp.contains(comp.getPagamento())) {
										pagTemp.add(comp.getPagamento());
									}
									comp.setPagamento(null);
								}else {
									if(!temPagItens.contains(comp.getPagamento())) {
										temPagItens.add(comp.getPagamento());
									}
								}
							}
							
							this.iniciaObjetosDocto(comp);
							if (comp.getEntregueDia() != null) {
								// A component with its own delivery date different from its item's
								// goes to that date's group. A component with the same date joins
								// the item's group, and calculaValorItens then skips its value
								// because its parent is in the same list.
								if (item.getEntregueDia().compareTo(comp.getEntregueDia()) != 0) {
									if (!agrupamentoItensGerarReceber.containsKey(comp.getEntregueDia()) && isValidaDocumentoLiquidado(comp.getPagamento())) {
										agrupamentoItensGerarReceber.put(comp.getEntregueDia(), new ArrayList<>());
										agrupamentoItensGerarReceber.get(comp.getEntregueDia()).add(comp);
									} else if (agrupamentoItensGerarReceber.containsKey(comp.getEntregueDia()) && isValidaDocumentoLiquidado(comp.getPagamento())) {
										agrupamentoItensGerarReceber.get(comp.getEntregueDia()).add(comp);
									}
								} else { 
									if(isValidaDocumentoLiquidado(comp.getPagamento())) {
										if (!agrupamentoItensGerarReceber.containsKey(comp.getEntregueDia())) {
											agrupamentoItensGerarReceber.put(comp.getEntregueDia(), new ArrayList<>());
										}
										agrupamentoItensGerarReceber.get(comp.getEntregueDia()).add(comp);
									}
								}
							}
						}
					} else {
						if (!agrupamentoItensGerarReceber.containsKey(item.getEntregueDia()) && isValidaDocumentoLiquidado(item.getPagamento())) {
							agrupamentoItensGerarReceber.put(item.getEntregueDia(), new ArrayList<>());
							agrupamentoItensGerarReceber.get(item.getEntregueDia()).add(item);
						} else if (agrupamentoItensGerarReceber.containsKey(item.getEntregueDia()) && isValidaDocumentoLiquidado(item.getPagamento())) {
							agrupamentoItensGerarReceber.get(item.getEntregueDia()).add(item);
						}
					}
				} else {
					// An item without a delivery date is never grouped itself, but its components
					// are still grouped by their own dates.
					if (!NullUtil.isEmpty(item.getComponente())) {
						for (ItemComponente comp : item.getComponente()) {
							//valida se nao existe pagamento temp
							if(comp.getPagamento() != null) {
								if(isValidaDocumentoLiquidado(comp.getPagamento())) {
									if(!pagTemp.contains(comp.getPagamento())) {
										pagTemp.add(comp.getPagamento());
									}
									comp.setPagamento(null);
								}else {
									if(!temPagItens.contains(item.getPagamento())) {
										temPagItens.add(item.getPagamento());
									}
								}
							}
							
							this.iniciaObjetosDocto(comp);
							if (comp.getEntregueDia() != null) {
								if (!agrupamentoItensGerarReceber.containsKey(comp.getEntregueDia()) && isValidaDocumentoLiquidado(comp.getPagamento())) {
									agrupamentoItensGerarReceber.put(comp.getEntregueDia(), new ArrayList<>());
									agrupamentoItensGerarReceber.get(comp.getEntregueDia()).add(comp);
								} else if (agrupamentoItensGerarReceber.containsKey(comp.getEntregueDia()) && isValidaDocumentoLiquidado(comp.getPagamento())) {
									agrupamentoItensGerarReceber.get(comp.getEntregueDia()).add(comp);
								}
							}
						}
					}
				}
			}
			
			//exclui todas pendencias da lista de pagamento.
			if(!NullUtil.isEmpty(pagTemp)) {
				// Saves the detached references before deleting the open payments, so no entry
				// still points at a deleted row. Payments also listed in temPagItens are kept.
				this.getDao().altera(pedidoRepresentacao);
				for (Pagamento p : pagTemp) {
					if(!temPagItens.contains(p)) {
						getPagamentoBO().exclui(p);
					}
				}
				flush();
			}
			
			// Example: item A (service, total 100) dated D with component C dated E gives two
			// payments, one for D worth 100 and one for E worth C's value. Both use the order's
			// payment condition and get a document code from geraCodigoParaDocumentoReceber.
			for (Date entregueDia : agrupamentoItensGerarReceber.keySet()) {
				Pagamento pagamento = new Pagamento();
				pagamento.setData(entregueDia);
				pagamento.setCondicaoPagamento(pedidoRepresentacao.getCondicaoPagamento());
				pagamento.setObservacao("Referente ao pedido de representação Nº " + 
								pedidoRepresentacao.getCodigo() + ", item " + 
								montaDescricaoDocumento(agrupamentoItensGerarReceber.get(entregueDia)));

				getDocumentoPagamentoServiceReceber().geraDocumentos(pagamento, 
					getAcessoService().getFilial(), 
					pedidoRepresentacao.getFornecedor(), 
					getConfigurationService().getFinanceiro().getTipoDocumentoReceber(), 
					this.getContaCaixa(), 
					geraCodigoParaDocumentoReceber(pedidoRepresentacao), 
					this.calculaValorItens(agrupamentoItensGerarReceber.get(entregueDia), pedidoRepresentacao), 
					null, true);
				
				// Links the new payment only to group entries that still have no settled payment.
				// This save persists those links.
				for (DadosItens item : NullUtil.listNotNull(agrupamentoItensGerarReceber.get(entregueDia))) {
					if(isValidaDocumentoLiquidado(item.getPagamento())) {
						item.setPagamento(pagamento);
					}
				}
			}
			this.getDao().altera(pedidoRepresentacao);
		}
	}
	
	/**
	 * Account used for the receivable documents, taken from the sales configuration. When the
	 * accounts-receivable default operation says an account must always be given
	 * (TipoConfirmacao.SEMPRE), a missing account is rejected. Otherwise null may be returned.
	 */
	protected ContaCaixa getContaCaixa() {
		ContaCaixa contaCx = getConfigurationService().getFinanceiro().getContaCaixaDocReceber();
		if (getParametroContasReceber().getOperacaoDefault() != null && getParametroContasReceber().getOperacaoDefault().getInformarContaCaixa() == TipoConfirmacao.SEMPRE) {
			//Se parametrizado para informar conta caixa sempre, obriga que seja informado uma conta
			new ValidationDSL()
				.falso("Nenhuma conta caixa para geração de documentos a receber para forma de pagamento \"Receber\" foi definida nos parâmetros de venda.", contaCx == null)
				.valida();
		}
		return contaCx;
	}
	
	/**
	 * Groups the stored order's entries for billing. An entry qualifies when it has no PDV, has a
	 * delivery date and has autorizacaoFaturamento true (null counts as false). Qualifying entries
	 * are keyed by delivery date into the client map or the supplier map, following
	 * faturarParaCliente.
	 */
	public void geraPDVPedido(Pojo obj) {
		Pojo pedidoRepresentacao = this.busca(obj);		
		HashMap<Date, List<DadosItens>> agrupamentoPdvCliente = new HashMap<>();
		HashMap<Date, List<DadosItens>> agrupamentoPdvFornecedor = new HashMap<>(); 
		
		if (!NullUtil.isEmpty(pedidoRepresentacao.getItens())) {
			for (ItemPedidoRepresentacao item : pedidoRepresentacao.getItens()) {

					// When the item itself does not qualify, the else branch below still checks
					// each component on its own.
					if(item.getPdv() == null && item.getEntregueDia() != null && (NullUtil.booleanNotNull(item.getAutorizacaoFaturamento()))) {
			
						if (!NullUtil.isEmpty(item.getComponente())) {
							if(item.getFaturarParaCliente()) {
								if (!agrupamentoPdvCliente.containsKey(item.getEntregueDia()) && (NullUtil.booleanNotNull(item.getAutorizacaoFaturamento()))) {
									agrupamentoPdvCliente.put(item.getEntregueDia(), new ArrayList<>());
									agrupamentoPdvCliente.get(item.getEntregueDia()).add(item);
								} else if (agrupamentoPdvCliente.containsKey(item.getEntregueDia()) && (NullUtil.booleanNotNull(item.getAutorizacaoFaturamento()))) {
									agrupamentoPdvCliente.get(item.getEntregueDia()).add(item);
								}
							} else {
								if (!agrupamentoPdvFornecedor.containsKey(item.getEntregueDia()) && (NullUtil.booleanNotNull(item.getAutorizacaoFaturamento()))) {
									agrupamentoPdvFornecedor.put(item.getEntregueDia(), new ArrayList<>());
									agrupamentoPdvFornecedor.get(item.getEntregueDia()).add(item);
								} else if (agrupamentoPdvFornecedor.containsKey(item.getEntregueDia()) && (NullUtil.booleanNotNull(item.getAutorizacaoFaturamento()))) {
									agrupamentoPdvFornecedor.get(item.getEntregueDia()).add(item);
								}
							}
							
							// Components of a qualifying item are checked on their own too. One
							// with the same date and target as its item lands in the same list,
							// and the value rules then count only the item.
							for (ItemComponente comp : NullUtil.listNotNull(item.getComponente())) {
								if(comp.getPdv() == null && comp.getEntregueDia() != null && NullUtil.booleanNotNull(comp.getAutorizacaoFaturamento())) {
									if(comp.getFaturarParaCliente()) {
										if(comp.getEntregueDia() != null) {
											if (!agrupamentoPdvCliente.containsKey(comp.getEntregueDia()) ) {
												agrupamentoPdvCliente.put(comp.getEntregueDia(), new ArrayList<>());
												agrupamentoPdvCliente.get(comp.getEntregueDia()).add(comp);
											} else if (agrupamentoPdvCliente.containsKey(comp.getEntregueDia())) {
												agrupamentoPdvCliente.get(comp.getEntregueDia()).add(comp);
											}
										}
									} else {
										if (comp.getEntregueDia() != null) {
											if (!agrupamentoPdvFornecedor.containsKey(comp.getEntregueDia())) {
												agrupamentoPdvFornecedor.put(comp.getEntregueDia(), new ArrayList<>());
												agrupamentoPdvFornecedor.get(comp.getEntregueDia()).add(comp);
											} else if (agrupamentoPdvFornecedor.containsKey(comp.getEntregueDia())) {
												agrupamentoPdvFornecedor.get(comp.getEntregueDia()).add(comp);
											}
										}
									}
								}
							}	
						} else {
							if (item.getFaturarParaCliente()) {
								if (!agrupamentoPdvCliente.containsKey(item.getEntregueDia()) && (NullUtil.booleanNotNull(item.getAutorizacaoFaturamento()))) {
									agrupamentoPdvCliente.put(item.getEntregueDia(), new ArrayList<>());
									agrupamentoPdvCliente.get(item.getEntregueDia()).add(item);
								} else if (agrupamentoPdvCliente.containsKey(item.getEntregueDia()) && (NullUtil.booleanNotNull(item.getAutorizacaoFaturamento()))) {
									agrupamentoPdvCliente.get(item.getEntregueDia()).add(item);
								}
							} else {
								if (!agrupamentoPdvFornecedor.containsKey(item.getEntregueDia()) && (NullUtil.booleanNotNull(item.getAutorizacaoFaturamento()))) {
									agrupamentoPdvFornecedor.put(item.getEntregueDia(), new ArrayList<>());
									agrupamentoPdvFornecedor.get(item.getEntregueDia()).add(item);
								} else if (agrupamentoPdvFornecedor.containsKey(item.getEntregueDia()) && (NullUtil.booleanNotNull(item.getAutorizacaoFaturamento()))) {
									agrupamentoPdvFornecedor.get(item.getEntregueDia()).add(item);
								}
							}	
						}
					} else {
						for (ItemComponente comp : NullUtil.listNotNull(item.getComponente())) {
							if(comp.getPdv() == null && comp.getEntregueDia() != null &&  NullUtil.booleanNotNull(comp.getAutorizacaoFaturamento())) {
								if (comp.getFaturarParaCliente()) {
									if (!agrupamentoPdvCliente.containsKey(comp.getEntregueDia())) {
										agrupamentoPdvCliente.put(comp.getEntregueDia(), new ArrayList<>());
										agrupamentoPdvCliente.get(comp.getEntregueDia()).add(comp);
									} else if (agrupamentoPdvCliente.containsKey(comp.getEntregueDia())) {
										agrupamentoPdvCliente.get(comp.getEntregueDia()).add(comp);
									}
								} else {
									if (!agrupamentoPdvFornecedor.containsKey(comp.getEntregueDia())) {
										agrupamentoPdvFornecedor.put(comp.getEntregueDia(), new ArrayList<>());
										agrupamentoPdvFornecedor.get(comp.getEntregueDia()).add(comp);
									} else if (agrupamentoPdvFornecedor.containsKey(comp.getEntregueDia())) {
										agrupamentoPdvFornecedor.get(comp.getEntregueDia()).add(comp);
									}
								}
							}
						}
					}
			}
		}
		// Creates one PDV per date for each target. The order is saved only when at least one
		// group existed, which persists the new PDV links set on the items.
		criarPDVPorAgrupamento(agrupamentoPdvCliente, pedidoRepresentacao, true);
		criarPDVPorAgrupamento(agrupamentoPdvFornecedor, pedidoRepresentacao, false);
		if(!NullUtil.isEmpty(agrupamentoPdvCliente.values()) || !NullUtil.isEmpty(agrupamentoPdvFornecedor.values()))
		 {
			getDao().altera(pedidoRepresentacao);
		 }
	}
	
	/**
	 * Creates one Pedido per date key, with a single line for the order's NFS-e service, quantity
	 * 1 and price equal to the group value. Every grouped item or component then points at that
	 * Pedido.
	 */
	private void criarPDVPorAgrupamento(HashMap<Date, List<DadosItens>> agrupamento, Pojo obj, Boolean faturarCliente) {
		for (Date data : NullUtil.setNotNull(agrupamento.keySet())) {
			Pedido pdv = new Pedido();
			// Defaults, including the price table, come from PedidoBO before the fields below
			// override them.
			pdv = getPedidoBO().preencheDefaults(pdv);
			// Same value rule as calculaValorItens, but with no exchange rate applied.
			Double valorItem = getValorItem(agrupamento.get(data));
			pdv.setCodigoPedido(getCodigoParaPdv());
			pdv.setFaturado(false);
			pdv.setFilial(getAcessoService().getFilial());
			pdv.setTipoPedido(55);
			pdv.setTotalItens(valorItem);
			pdv.setTotalPedido(valorItem);
			pdv.setVendedor(obj.getVendedor());
			pdv.setObservacao(obj.getObservacao());
			// For a LEASING payment condition the PDV is billed to the condition's client,
			// whatever the target. Otherwise it goes to the final client or to the supplier,
			// following faturarParaCliente.
			if(obj.getCondicaoPagamento().getTipoPrazoCondPag().equals(TipoPrazoCondPag.LEASING)) {
				pdv.setPessoa(obj.getCondicaoPagamento().getCliente());
			} else {
				if (faturarCliente) {
					pdv.setPessoa(obj.getClienteFinal());
				} else {
					pdv.setPessoa(obj.getFornecedor());
				}
			}
			PedidoItem itemPdv = new PedidoItem();
			itemPdv.setItem(obj.getServicoNFSE());
			itemPdv.setTotalItem(valorItem);
			itemPdv.setPreco(valorItem);
			itemPdv.setQuantidade(1.00);
			itemPdv.setUnidade(this.buscaUnidade(agrupamento.get(data)));
			
			TabelaPrecoItem tabelaPrecoItem = null;
			// Uses the service's price entry for the PDV's default table. The first match wins,
			// and with no match the line gets no price-table entry.
			for (TabelaPrecoItem tabela : NullUtil.collectionNotNull(itemPdv.getItem().getPrecos())) {
				if (tabela.getTabelaPreco().equals(pdv.getTabelaPreco())) {
					tabelaPrecoItem = tabela;
					break;
				}
			}
			itemPdv.setTabelaPrecoItem(tabelaPrecoItem);
			
			pdv.setItens(new HashSet<>());
			pdv.getItens().add(itemPdv);
			
			// The Pedido is included before the items point at it, and geraPDVPedido saves those
			// links afterwards.
			this.getPedidoBO().inclui(pdv);
			for (DadosItens item : agrupamento.get(data)) {
				item.setPdv(pdv);
			}
		}
	}
	
	/**
	 * Returns the first non-null unit among the grouped entries. For an empty or null list, or
	 * when no entry has a unit, it falls back to the first unit from UnidadeBO.buscaTodos().
	 */
	public Unidade buscaUnidade(List<DadosItens> lista) {
		if (!NullUtil.listNotNull(lista).isEmpty()) {
			for (DadosItens item : lista) {
				if (item != null && item.getUnidade() != null) {
					return item.getUnidade();
				}
			}
		}
		return CollectionUtil.primeiro(getUnidadeBO().buscaTodos());
	}
	
	@Override
	public Boolean existePDVAssociadoPedRepresentacao(Pojo obj) {
		for (ItemPedidoRepresentacao item : NullUtil.listNotNull(obj.getItens())) {
			if(item.getPdv() != null) {
				if(NullUtil.isEmpty(item.getComponente())) {
					return true;
				}
				for (ItemComponente comp : NullUtil.listNotNull(item.getComponente())) {
					if(comp.getPdv() != null) {
						return true;
					}
				}
				return true;
			} else {
				for (ItemComponente comp : NullUtil.listNotNull(item.getComponente())) {
					if(comp.getPdv() != null) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public void cancelarFaturamento(Pojo obj, ListaMensagens msg) {
		Set<Pedido> pedidos = this.cancelaAutRelacionaPedidos(obj, msg);
		if(!NullUtil.isEmpty(pedidos)) {
			getDao().altera(obj);
			
			for (Pedido pedido : pedidos) {
				this.getPedidoBO().exclui(pedido);
			}
		}
	}
	
	/**
	 * Returns the PDVs to delete. A Set keeps a Pedido shared by an item and its components from
	 * being listed twice.
	 */
	private Set<Pedido> cancelaAutRelacionaPedidos(Pojo obj, ListaMensagens msg) {
		Set<Pedido> pedidos = new HashSet<>();
		for (ItemPedidoRepresentacao item : NullUtil.listNotNull(obj.getItens())) {
			if(item.getPdv() != null) {
				// When the item's PDV is already billed, the item and all its components are left
				// as they are and only the error message is added.
				if(this.validaDesvinculacaoPedido(obj, item.getPdv(), msg)) {
					if(NullUtil.isEmpty(item.getComponente())) {
						pedidos.add(item.getPdv());
						item.setPdv(null);
						item.setAutorizacaoFaturamento(false);
					} else {
						pedidos.add(item.getPdv());
						item.setPdv(null);
						item.setAutorizacaoFaturamento(false);
						for (ItemComponente comp : NullUtil.listNotNull(item.getComponente())) {
							if(comp.getPdv() != null) {
								if(this.validaDesvinculacaoPedido(obj, comp.getPdv(), msg)) {
									item.setAutorizacaoFaturamento(false);
									pedidos.add(comp.getPdv());
									comp.setPdv(null);
								}
							}
						}
					}
				}
			} else {
				// An item without a PDV has its components checked one by one, and each cancelled
				// component also clears its parent's billing authorization.
				for (ItemComponente comp : NullUtil.listNotNull(item.getComponente())) {
					if(comp.getPdv() != null && this.validaDesvinculacaoPedido(obj, comp.getPdv(), msg) ) {
						pedidos.add(comp.getPdv());
						comp.setPdv(null);
						item.setAutorizacaoFaturamento(false);
					}
				}
			}
		}
		return pedidos;
	}
	/**
	 * Refuses to unlink a Pedido already marked faturado, adding an error that names the
	 * representation order and the PDV. Otherwise returns true and adds no message.
	 */
	private Boolean validaDesvinculacaoPedido(PedidoRepresentacao pedidoRepresentacao, Pedido pdv,ListaMensagens msg){
		if(pdv.getFaturado()) {
			msg.adicionarErro("Não foi possível cancelar a autorização de faturamento de todos itens do pedido " + pedidoRepresentacao.getCodigo().toString() + " pois o mesmo já possuí um item faturado no PDV " 
					+ pdv.getCodigoPedido().toString() + ".");
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Next PDV code from the Pedido sequence, narrowed to int.
	 */
	private Integer getCodigoParaPdv() {
		return this.getGeradorCodigoPedido().proximo().intValue();
	}
	
	/**
	 * Sums the group's value: a Produto adds its valorMargemComissao, a Servico its totalItem,
	 * other item types add nothing, and null amounts count as zero. A component is skipped when
	 * its parent item is in the same list, so the two are not summed twice.
	 */
	private Double getValorItem(List<DadosItens> itens) {
		Double valorItem = 0.0;
		for (DadosItens item : NullUtil.listNotNull(itens)) {
			if (item instanceof ItemPedidoRepresentacao 
				|| (item instanceof ItemComponente && !itens.contains(((ItemComponente) item).getItemPedido()))) {
				// Gets the concrete Item subclass, so the Produto and Servico checks below can
				// match.
				Item novoItem = PersistentUtil.deproxy(item.getItem(), Item.class);
				if (novoItem instanceof Produto) {
					valorItem = valorItem + NullUtil.bigDecimalNotNull(item.getValorMargemComissao()).doubleValue();
				} else if (novoItem instanceof Servico) {
					valorItem = valorItem + NullUtil.bigDecimalNotNull(item.getTotalItem()).doubleValue();
				}
			}
		}
		return valorItem;
	}
	
	/**
	 * Builds "RP" + sequence part + order code. For example, part 0 and code "00000042" give
	 * "RP000000042". MessageFormat formats the sequence part using the locale's number format.
	 */
	public String geraCodigoParaDocumentoReceber(Pojo pedidoRepresentacao) {
		return MessageFormat.format(this.PREFIXO_DOCUMENTO, this.retornaParteCodigoReceber(pedidoRepresentacao), pedidoRepresentacao.getCodigo());
	}
	
	/**
	 * Same sum as getValorItem, then multiplied by the order's exchange rate when it is positive.
	 * Example: service 100 plus product margin 20 in separate groups gives 100 and 20, and with
	 * valorCotacao 5.0 they become 500 and 100.
	 */
	public Double calculaValorItens(List<DadosItens> dados, Pojo obj) {
		Double total = 0.0;
		for (DadosItens item : NullUtil.listNotNull(dados)) {
			if (item instanceof ItemPedidoRepresentacao 
				|| (item instanceof ItemComponente && !dados.contains(((ItemComponente) item).getItemPedido()))) {
				Item novoItem = PersistentUtil.deproxy(item.getItem(), Item.class);
				if (novoItem instanceof Produto) {
					total = total + NullUtil.bigDecimalNotNull(item.getValorMargemComissao()).doubleValue();
				} else if (novoItem instanceof Servico) {
					total = total + NullUtil.bigDecimalNotNull(item.getTotalItem()).doubleValue();
				}
			}
		}
		// aplica a cotação, quando informada
		if (obj.getValorCotacao() != null && obj.getValorCotacao() > 0) {
			total = total * obj.getValorCotacao();
		}
		return total;
	}
	
	/**
	 * Joins "code - description" for every entry. The first entry is preceded by a space and the
	 * rest by ", ", so two items give " A1 - Parafuso, A2 - Porca".
	 */
	public String montaDescricaoDocumento(List<DadosItens> dados) {
		StringBuilder retorno = new StringBuilder();

		for (DadosItens item: NullUtil.listNotNull(dados)) {
			retorno.append(retorno.length() > 1 ? ", " : " ");
			retorno.append(item.getItem().getCodigo() + " - " + item.getItem().getDescricao());
		}
		return retorno.toString();
	}
	
	/**
	 * Returns true when the payment is null or none of its documents is PARCIALMENTE_LIQUIDADO or
	 * LIQUIDADO. False means at least one document is settled.
	 */
	public Boolean isValidaDocumentoLiquidado(Pagamento pag) {
		Boolean isDocAberto = true;
		if(pag != null) {
			for (NumDocOrig numOrig : NullUtil.collectionNotNull(pag.getDocumentosOrigem())) {
				for(Documento doc : NullUtil.collectionNotNull(numOrig.getDocumentos())) {
					if(doc.getSituacaoDocumento().equals(TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO) || 
					   doc.getSituacaoDocumento().equals(TipoSituacaoDocumento.LIQUIDADO)) {
						isDocAberto = false;
					}
				}
			}
			return isDocAberto;
		}
		return isDocAberto;
	}
	
	/**
	 * For an entry already linked to a PDV, loads the serial collections of every PDV line.
	 * Entries without a PDV are left alone.
	 */
	public void iniciaObjetosDocto(DadosItens item) {
		if(item.getPdv() != null) {
			for (PedidoItem it : NullUtil.setNotNull(item.getPdv().getItens())) {
				PersistentUtil.inicializa(it.getSeriaisPedido());
				PersistentUtil.inicializa(it.getSeriais());
			}
		} else {
			return;
		}
	}
	
	/**
	 * Computes the next sequence part for receivable codes. For each item it takes the code of the
	 * first document of the last matching payment (a component's payment overrides the item's). It
	 * keeps the largest captured prefix and returns that plus one, or 0 when no code matches.
	 */
	public Integer retornaParteCodigoReceber(Pojo pedidoRepresentacao) {
		if(!NullUtil.isEmpty(pedidoRepresentacao.getItens())) {
			Integer ultimoNumero = null;
			for (ItemPedidoRepresentacao item : pedidoRepresentacao.getItens()) {
				String codigoPrimeiro = null;
				
				if(item.getPagamento() != null) {
					for (NumDocOrig numOrig : NullUtil.collectionNotNull(item.getPagamento().getDocumentosOrigem())) {
						if(!NullUtil.isEmpty(numOrig.getDocumentos())) {
							codigoPrimeiro =  numOrig.getDocumentos().iterator().next().getCodigoDocumento(); 
						}
					}
				}
				
				if(!NullUtil.isEmpty(item.getComponente())) {
					for (ItemComponente comp : item.getComponente()) {
						if(comp.getPagamento() != null) {
							for (NumDocOrig numOrig : NullUtil.collectionNotNull(comp.getPagamento().getDocumentosOrigem())) {
								if(!NullUtil.isEmpty(numOrig.getDocumentos())) {
									codigoPrimeiro = numOrig.getDocumentos().iterator().next().getCodigoDocumento(); 
								}
							}
						}
					}
				}
				if(codigoPrimeiro != null) {
				    // The greedy \d+ backs off to leave exactly 8 digits for the order code, so
				    // "RP000000042" gives group 1 = "0" and the result 1. An optional "-suffix" at
				    // the end is allowed.
				    Pattern pattern = Pattern.compile("RP(\\d+)(\\d{8})(-\\w+)?$");
				    Matcher matcher = pattern.matcher(codigoPrimeiro);
				    if(matcher.find()) {
				    	String tempGroup = NullUtil.stringNotNull(matcher.group(1));
				    	Integer codigo = tempGroup.length() == 0 ? null : Integer.parseInt(tempGroup);
					    if(ultimoNumero == null || ( (ultimoNumero < codigo) && (codigo != null) ) ) {
					    	ultimoNumero = codigo;
					    }
				    }
				}
			}
			return ultimoNumero == null ? 0 : ultimoNumero + 1;
		}
		return 0;
	}
	
	/**
	 * Order-code sequence, returned without a configuration check.
	 */
	public GeradorNumerico getGeradorCodigo() {
		return geradorCodigo;
	}

	public void setGeradorCodigo(GeradorNumerico geradorCodigo) {
		this.geradorCodigo = geradorCodigo;
	}
	
	/**
	 * This and the getters below throw ConfigurationException when the collaborator was never
	 * injected, so a wiring gap shows up at first use.
	 */
	public DocumentoPagamentoService<DocumentoReceber> getDocumentoPagamentoServiceReceber() {
		if (this.documentoPagamentoServiceReceber == null) {
			throw new ConfigurationException("O Service pagamento receber não configurado");
		}
		return documentoPagamentoServiceReceber;
	}
	
	public void setDocumentoPagamentoServiceReceber(DocumentoPagamentoService<DocumentoReceber> documentoPagamentoServiceReceber) {
		this.documentoPagamentoServiceReceber = documentoPagamentoServiceReceber;
	}
	
	public AcessoService<Permissao> getAcessoService() {
		if (this.acessoService == null) {
			throw new ConfigurationException("O acessoService não configurado");
		}
		return acessoService;
	}
	
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
	
	public PedidoConfigurationService<PedidoConfiguration> getConfigurationService() {
		if (configurationService == null) {
			throw new ConfigurationException("O ConfigurationService não configurado");
		}
		return configurationService;
	}
	
	public void setConfigurationService(PedidoConfigurationService<PedidoConfiguration> configurationService) {
		this.configurationService = configurationService;
	}
	
	public PagamentoBO<Pagamento> getPagamentoBO() {
		if (this.pagamentoBO == null) {
			throw new ConfigurationException("O Bo de pagamento não configurado");
		}
		return pagamentoBO;
	}
	
	public void setPagamentoBO(PagamentoBO<Pagamento> pagamentoBO) {
		this.pagamentoBO = pagamentoBO;
	}
	
	public PedidoBO<Pedido> getPedidoBO() {
		if (this.pedidoBO == null) {
			throw new ConfigurationException("O Bo de pedido não configurado");
		}
		return pedidoBO;
	}
	
	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}
	
	public GeradorNumerico getGeradorCodigoPedido() {
		if (geradorCodigoPedido == null) {
			throw new ConfigurationException("Gerador de código de pedido não configurado.");
		}
		return geradorCodigoPedido;
	}

	public void setGeradorCodigoPedido(GeradorNumerico geradorCodigoPedido) {
		this.geradorCodigoPedido = geradorCodigoPedido;
	}
	
	/**
	 * Status, code lookup and management-listing queries go straight to PedidoRepresentacaoDAO, so
	 * getDao() must return that type.
	 */
	@Override
	public Boolean isStatusPedidoVinculado(StatusPedido status) {
		return ((PedidoRepresentacaoDAO) this.getDao()).isStatusPedidoVinculado(status);
	}
	
	@Override
	public Pojo buscaPorCodigo(String codigo) {
		return (Pojo) ((PedidoRepresentacaoDAO) this.getDao()).buscaPorCodigo(codigo);
	}
	
	@Override
	public List<PedidoRepresentacao> listaDadosGestaoPedido(GestaoPedidoFilter filtro) {
		return ((PedidoRepresentacaoDAO) this.getDao()).listaDadosGestaoPedido(filtro);
	}
	
	@Override
	public int listaSizeDados() {
		return ((PedidoRepresentacaoDAO) this.getDao()).listaSizeDados();
	}
	
	public ParametroContasReceber getParametroContasReceber() {
		if (parametroContasReceber == null) {
			throw new ConfigurationException("ParametroContasReceber não informado.");
		}
		return parametroContasReceber;
	}

	public void setParametroContasReceber(ParametroContasReceber parametroContasReceber) {
		this.parametroContasReceber = parametroContasReceber;
	}

	/**
	 * Returned without a check. buscaUnidade uses it only when no grouped entry has a unit.
	 */
	public UnidadeBO<Unidade> getUnidadeBO() {
		return unidadeBO;
	}

	public void setUnidadeBO(UnidadeBO<Unidade> unidadeBO) {
		this.unidadeBO = unidadeBO;
	}
}
