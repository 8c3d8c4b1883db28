/*
 * Runs a screen for returning stock from an earlier order. It builds one editable row for each
 * original item that still has quantity left to return. As the user picks a total or partial
 * return or edits rows, it keeps row quantities, row values and the order totals in step. On save
 * it turns the selected rows into new order items, and at close it works out the customer credit
 * and the receivables to settle. State is shared through fields: the return order (pojo), the
 * original order, all rows and the selected subset. processaParaExibicao must run first because it
 * creates the pojo and the rows. Every editing path ends in totalizaDevolucaoPedido, so totals
 * always match the selected rows.
 */
package com.ats.venda.view.helper.impl;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.auxiliar.QuantidadeConvertidaUnidade;
import com.ats.financeiro.facade.DocumentoFacade;
import com.ats.financeiro.facade.OperacaoSaidaCadastroFacade;
import com.ats.financeiro.model.bo.MovimentoDocumentoBO;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.FormaLiquidacao;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.DoubleUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.facade.PedidoDevolucaoEstoqueCadastroFacade;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoDevolucaoEstoque;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.PedidoItemSerial;
import com.ats.venda.model.pojo.auxiliar.EncerramentoCreditoParcelasDevolucaoAux;
import com.ats.venda.model.pojo.auxiliar.PedidoItemDevolucaoAux;
import com.ats.venda.service.validation.PedidoItemValidationService;
import com.ats.venda.view.helper.PedidoDevolucaoEstoqueFormHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The type parameter Pojo appears only in the implemented interface; the fields and methods work
 * on PedidoDevolucaoEstoque directly. Collaborators are injected through setters, and their
 * getters throw ConfigurationException when a collaborator was never set.
 */
public class PedidoDevolucaoEstoqueFormHelperImpl<Pojo extends PedidoDevolucaoEstoque> implements
		PedidoDevolucaoEstoqueFormHelper<Pojo> {

	private MessageService messageService;
	private AcessoService<Permissao> acessoService;
	/**
	 * The return order being built. processaParaExibicao creates it when absent. A null id marks a
	 * new order, and only a new order gets rows built and items generated on save.
	 */
	private PedidoDevolucaoEstoque pojo;
	/**
	 * The original order. processaParaGravacao copies customer, seller, branch and item data from
	 * it and casts it to Pedido for the price table.
	 */
	private DoctoPedidoDevolucao pedidoDevolvido;
	/**
	 * One row per original order line that still has a positive remaining quantity; the sortable
	 * table reads this list live.
	 */
	private List<PedidoItemDevolucaoAux> itensParaDevolucao;
	/**
	 * The rows chosen for return. Membership, tested with contains, decides which rows count in
	 * the totals and which become order items on save.
	 */
	private List<PedidoItemDevolucaoAux> itensSelecionados;
	private TabelaOrdenavelHelper<PedidoItemDevolucaoAux> tabelaOrdenavel;
	private ConfiguracaoTabelaFacade fachadaConfiguracaoTabelaOrdenavel;
	private String nomeViewTabela;
	/**
	 * Sum of the full original quantities, including lines already fully returned. It is only ever
	 * accumulated here, never recomputed.
	 */
	private Double quantidadeItensPedido;
	/**
	 * Total quantity of the selected rows, rebuilt from zero by totalizaDevolucaoPedido.
	 */
	private Double quantidadeItensDevolucao;
	private ItemBO<Item> itemBO;
	private PedidoItemValidationService<PedidoItem> itemValidation;
	private OperacaoSaidaCadastroFacade<OperacaoSaida> operacaoSaidaCadastroFacade;
	private PedidoDevolucaoEstoqueCadastroFacade<PedidoDevolucaoEstoque> pedidoDevolucaoEstoqueCadastroFacade;
	private DocumentoFacade<Documento> documentoFacade;
	private PedidoBO<Pedido> pedidoBO;
	private MovimentoDocumentoBO<MovimentoDocumento> movimentoDocumentoBO;

	/**
	 * Starts a new return: none of the last return's order, original order, rows and totals.
	 */
	public void limpa() {
		setPojo(null);
		setPedidoDevolvido(null);
		setItensParaDevolucao(null);
		setItensSelecionados(null);
		setQuantidadeItensPedido(null);
		setQuantidadeItensDevolucao(null);
	}

	/**
	 * Trata a quantidade informada por item do pedido para devlução.<br>
	 * Valida quantidade - menor ou igual à quantidade do pedido original.<br>
	 * Caso inválida serão atualizados os valores do item:Qtd para devolução e
	 * valor total a devolver.
	 * 
	 * @param item
	 */
	@Override
	public void trataQuantidadeItemDevolvido(PedidoItemDevolucaoAux item) {
		// Quantity and unit price must both be positive, otherwise the row is zeroed. A null, zero
		// or negative input therefore ends as quantity 0 and total 0.
		if (NullUtil.doubleNotNull(item.getQuantidadeDevolvida()) > 0
				&& NullUtil.doubleNotNull(item.getValorUnitario()) > 0) {
			// quantidadePedido holds the remaining balance (original quantity minus earlier
			// returns), so the limit already excludes quantities returned before. Exceeding it
			// zeroes the row and reports an error message, without throwing.
			if (item.getQuantidadeDevolvida() > item.getQuantidadePedido()) {
				item.setQuantidadeDevolvida(0.0);
				item.setTotalDevolvido(0.0);
				getMessageService().error(
						new StringBuilder("A quantidade do item ")
								.append(item.getCodigoItem())
								.append(" para devolução é inválida.")
								.append(" Informar um valor para quantidade menor ou igual a quantidade do pedido devolvido.")
								.toString());
			} else {
				// Example: 3 units at 12.50 give 37.50, rounded by DoubleUtil.arredondaValor.
				item.setTotalDevolvido(DoubleUtil.arredondaValor(item
						.getQuantidadeDevolvida()
						* item.getValorUnitario()));
			}
		} else {
			item.setQuantidadeDevolvida(0.0);
			item.setTotalDevolvido(0.0);
		}
		// Totals are recomputed even if this row is not selected; only selected rows contribute to
		// them.
		totalizaDevolucaoPedido();
	}

	/**
	 * Toggles a row's selection. The first call adds it. A later call removes it and zeroes its
	 * quantity and total only when flagDevolucao is false or null; with the flag true, a repeated
	 * call keeps the row selected. The list is created on first use.
	 */
	@Override
	public void selecionaItem(final PedidoItemDevolucaoAux item) {
		if (getItensSelecionados() == null) {
			setItensSelecionados(new ArrayList<PedidoItemDevolucaoAux>());
		}
		if (!getItensSelecionados().contains(item)) {
			getItensSelecionados().add(item);
		} else if (!NullUtil.booleanNotNull(item.getFlagDevolucao())) {
			item.setQuantidadeDevolvida(0.0);
			item.setTotalDevolvido(0.0);
			getItensSelecionados().remove(item);
		}
		totalizaDevolucaoPedido();
	}

	/**
	 * Ajusta quantidades e valores, de acordo com o tipo de devolução escolhida
	 * pelo usuário (Total ou Parcial).
	 */
	@Override
	public void trataTipoDevolucao() {
		// Does nothing until processaParaExibicao has created the pojo.
		if (getPojo() != null) {
			if (NullUtil.booleanNotNull(getPojo().getDevolucaoTotal())) {
				// Total return: each row gets its whole remaining balance and prorated value, and
				// its flag is forced true before selecionaItem runs. Because of that flag, rows
				// already selected stay selected instead of being toggled off, and unselected rows
				// are added.
				for (PedidoItemDevolucaoAux pdiAux : NullUtil
						.listNotNull(getItensParaDevolucao())) {
					pdiAux.setQuantidadeDevolvida(pdiAux.getQuantidadePedido());
					pdiAux.setTotalDevolvido(pdiAux.getTotalItemPedido());
					if (!NullUtil.booleanNotNull(pdiAux.getFlagDevolucao())) {
						pdiAux.setFlagDevolucao(true);
					}
					selecionaItem(pdiAux);
				}

			} else {
				// Partial return: every row is zeroed and unflagged, and the selection is emptied,
				// so the user starts from nothing and picks rows one by one.
				for (PedidoItemDevolucaoAux pdiAux : NullUtil
						.listNotNull(getItensParaDevolucao())) {
					pdiAux.setFlagDevolucao(false);
					pdiAux.setQuantidadeDevolvida(0.0);
					pdiAux.setTotalDevolvido(0.0);
				}
				// limpa selecionados
				getItensSelecionados().clear();
			}
			totalizaDevolucaoPedido();
		}
	}

	@Override
	public void processaParaExibicao(final DoctoPedidoDevolucao pedidoDevolver) {
		if (getPojo() == null) {
			setPojo(new PedidoDevolucaoEstoque());
		}
		getPojo().setCodPedidoDevolvido(pedidoDevolver.getCodigoPedido());
		/*
		 * Inicia o pedido com devolução total Em caso de parcial será
		 * reconfigurado na tela
		 */
		if (getPojo().getId() == null) {
			getPojo().setDevolucaoTotal(true);
			// Rows are built only for an order without an id, and they start in total-return mode.
			// An order that already has an id keeps whatever row lists are currently present.
			criaListaItensPedidoDevolucao(pedidoDevolver);
		}
		// Stored after the rows are built; criaListaItensPedidoDevolucao reads the parameter, not
		// this field.
		setPedidoDevolvido(pedidoDevolver);

	}

	/**
	 * Fills header data and creates items only for a new order. An order that has an id is
	 * returned exactly as it is.
	 */
	@Override
	public PedidoDevolucaoEstoque processaParaGravacao() {
		// Loads the original order's item collection before the loop below iterates it.
		PersistentUtil.inicializa(getPedidoDevolvido().getItens());
		if (getPojo().getId() == null) {
			getPojo().setFaturado(false);
			getPojo().setPessoa(getPedidoDevolvido().getPessoa());
			// The seller must be set here, before the item loop, because atualizaComissaoProduto
			// reads it from the pojo.
			getPojo().setVendedor(getPedidoDevolvido().getVendedor());
			// Order date and conclusion time both come from the access service's current date, and
			// the order is saved already concluded and not invoiced.
			getPojo().setDataPedido(getAcessoService().getDataAcesso());
			getPojo().setDataHoraConclusao(getAcessoService().getDataAcesso());
			getPojo().setConcluido(true);
			getPojo().setOperacao(
					getOperacaoSaidaCadastroFacade()
							.buscaOperacaoPedidoDevolucao());
			getPojo().setFilial(getPedidoDevolvido().getFilial());
			getPojo().setItens(new HashSet<PedidoItem>());
			getPojo().setTipoPedido(55);
			getPojo().setComissaoPercServico(0.0);
			getPojo().setExcluido(false);

			// Walks every row, but only rows present in the selected list become new items.
			for (final PedidoItemDevolucaoAux pdiDev : NullUtil
					.listNotNull(getItensParaDevolucao())) {

				if (getItensSelecionados().contains(pdiDev)) {
					final PedidoItem cpPedidoItem = new PedidoItem();
					/* Copia do pedido original */
					for (PedidoItem ped : getPedidoDevolvido().getItens()) {
						if (ped.getItem().getCodigo()
								.equals(pdiDev.getCodigoItem())) {
							// Copies everything except identity, the owning order,
							// quantity-derived values, timestamps, serials and flags. Those fields
							// are either recomputed or reset just below, so the copy does not
							// carry the original's values.
							ClassUtil.copiaPropriedadesExceto(ped,
									cpPedidoItem, new String[] { "id",
											"version", "pedido", "quantidade",
											"quantidadeConvertida",
											"precoConvertido", "totalItem",
											"totalItemRateado",
											"dataHoraInclusao", "dataEntrega",
											"cancelado", "seriaisPedido",
											"seriais", "itemBonificado",
											"reservasOutrasFiliais",
											"hashCampos" });
							break;
						}
					}
					/* Ajuste item */
					cpPedidoItem.setQuantidade(pdiDev.getQuantidadeDevolvida());
					cpPedidoItem.setTotalItem(getItemValidation()
							.calculaTotalItem(cpPedidoItem));
					cpPedidoItem
							.setDataHoraInclusao(getAcessoService().getDataAcesso());
					cpPedidoItem.setCancelado(false);
					cpPedidoItem.setItemBonificado(false);
					cpPedidoItem.setPedido(getPojo());
					/* Fim ajuste */

					atualizaComissaoProduto(cpPedidoItem);
					getPojo().getItens().add(cpPedidoItem);
				}
			}
			// Assumes the original order object is a Pedido.
			getPojo().setTabelaPreco(((Pedido) getPedidoDevolvido()).getTabelaPreco());
			// Must run before totalizaPedidoDevolucao: it turns null item totals into 0 and
			// reloads items, and the totalization then sums totalItem over all items.
			eliminaNulos(getPojo());
			totalizaPedidoDevolucao(getPojo());
		}
		return getPojo();
	}

	/**
	 * Reloads the original order by code rather than using the in-memory one, then reads its
	 * payment forms. From them it adds up the amount already paid, which becomes the credit, and
	 * collects the open or partly paid receivables to settle.
	 */
	@Override
	public EncerramentoCreditoParcelasDevolucaoAux preparaEncerramentoPedidoDevolucao(
			PedidoDevolucaoEstoque pojo) {

		EncerramentoCreditoParcelasDevolucaoAux enc = new EncerramentoCreditoParcelasDevolucaoAux();

		Pedido pedidoDevolvido = (Pedido) getPedidoBO().buscaPeloCodigo(
				pojo.getCodPedidoDevolvido());

		List<FormaPagamentoPedido> formasPagamento = getPedidoDevolucaoEstoqueCadastroFacade()
				.buscaFormasPagamentoPedidoDevolvido(pedidoDevolvido);

		/*
		 * Busca parcelas a ser liquidadas do pedido encerrado Separa o valor
		 * por parcelas (ja pagas anteriormente ) da forma de pagamento
		 */
		Double totalParaCredito = 0D;
		Set<EncerramentoCreditoParcelasDevolucaoAux.ParcelaDevolucao> parcelasParaLiquidar = new HashSet<EncerramentoCreditoParcelasDevolucaoAux.ParcelaDevolucao>();

		for (FormaPagamentoPedido forma : NullUtil
				.listNotNull(formasPagamento)) {
			if (forma != null) {

				// Receivable forms follow one of two paths. With a payment condition, documents
				// come from the payment's origin records; without one, they are reached through
				// each installment's own payment.
				if (forma instanceof PagamentoPedidoReceber) {
					PagamentoPedidoReceber receber = (PagamentoPedidoReceber) forma;

					if (receber.getPagamento() != null
							&& receber.getPagamento().getCondicaoPagamento() != null) {

						// A missing origin or missing documents only posts an error message;
						// processing continues with whatever was found.
						if (!NullUtil.collectionNotNull(
								receber.getPagamento().getDocumentosOrigem())
								.isEmpty()) {

							for (NumDocOrig origem : NullUtil
									.collectionNotNull(receber.getPagamento()
											.getDocumentosOrigem())) {

								if (!NullUtil.setNotNull(origem.getDocumentos())
										.isEmpty()) {

									for (Documento doc : NullUtil
											.setNotNull(origem.getDocumentos())) {

										totalParaCredito += totalizaCreditoAgrupaParcelasReceber(
												parcelasParaLiquidar, doc);
									}
								} else {
									getMessageService()
											.error("Alerta! Não foram encontrados documentos a receber vinculados para este pedido.");
								}
							}
						} else {
							getMessageService()
									.error("Alerta! Não foram encontrados documentos a receber vinculados para este pedido.");
						}
					} else {
						/* Cenário quando não possui condicao Pagamento */
						if (PersistentUtil.isProxy(receber.getPagamento())) {
							// Replaces a lazy proxy with the real Pagamento before its
							// installments are read.
							receber.setPagamento(PersistentUtil
									.deproxy(receber.getPagamento(),
											Pagamento.class));
						}

						// Several installments can point to the same origin documents, so each
						// document is counted once. Example: two installments leading to document
						// D paid 100 add 100, not 200.
						Set<Documento> documentosOrigemParcelas = new HashSet<Documento>();

						for (Parcela parcela : NullUtil
								.collectionNotNull(receber.getPagamento()
										.getParcelas())) {

							// Installments without a document or due date are ignored.
							if (parcela != null
									&& parcela.getDocumento() != null
									&& parcela.getDataVencimento() != null) {

								if (PersistentUtil.isProxy(parcela
										.getPagamento())) {
									parcela.setPagamento(PersistentUtil
											.deproxy(parcela.getPagamento(),
													Pagamento.class));
								}

								for (NumDocOrig origem : NullUtil
										.collectionNotNull(parcela
												.getPagamento()
												.getDocumentosOrigem())) {

									for (Documento doc : NullUtil
											.setNotNull(origem.getDocumentos())) {

										if (!documentosOrigemParcelas
												.contains(doc)) {
											documentosOrigemParcelas.add(doc);
											totalParaCredito += totalizaCreditoAgrupaParcelasReceber(
													parcelasParaLiquidar, doc);
										}
									}
								}
							}
						}
						documentosOrigemParcelas.clear();
					}
				} else {
					// Forma pendurada com valor já pronto
					totalParaCredito += forma.getValor();
				}
			}
		}

		// Reports when no payment forms exist. The method still returns a result, with no credit
		// and no receivables to settle.
		if (NullUtil.listNotNull(formasPagamento).isEmpty()) {
			getMessageService()
					.error("Alerta! Não foi encontrado forma de pagamento vinculado para este pedido.");
		}

		// Total return: the whole amount paid becomes the credit, if positive, and every open or
		// partly paid receivable is marked for settlement.
		if (pojo.getDevolucaoTotal()) {

			if (totalParaCredito > 0D) {
				enc.setCredito(geraCreditoDevolucao(pojo, totalParaCredito));
			}

			enc.setParcelasLiquidar(parcelasParaLiquidar);

		} else {

			/* Valor pago menor que valor a devolver */
			if (!(totalParaCredito >= pojo.getTotalPedido())) {

				/* Rateio de valor devolvido por parcelas */
				if (!parcelasParaLiquidar.isEmpty()) {
					BigDecimal valorParaRateioParcelas = BigDecimalUtil
							.currency((pojo.getTotalPedido() - totalParaCredito)
									/ parcelasParaLiquidar.size());

					// Paid amount is less than the return value, so the shortfall is split evenly
					// across the receivables to settle. Example: return 300, paid 100, two receivables
					// give (300 − 100) / 2 = 100.00 each.
					for (EncerramentoCreditoParcelasDevolucaoAux.ParcelaDevolucao pd : parcelasParaLiquidar) {
						pd.setValorDevolvido(valorParaRateioParcelas);
					}
				}

			} else {
				/* Valor pago maior ou igual ao valor a devolver */
				totalParaCredito = pojo.getTotalPedido().doubleValue();
				// Paid amount covers the return, so the credit is capped at the return value (paid
				// 500, return 300 gives a credit of 300) and no receivable is settled.
				parcelasParaLiquidar.clear();
			}

			// A credit is created only when the amount is positive.
			if (totalParaCredito > 0D) {
				enc.setCredito(geraCreditoDevolucao(pojo, totalParaCredito));
			}

			enc.setParcelasLiquidar(parcelasParaLiquidar);
		}
		return enc;
	}

	/**
	 * Builds an unsaved Credito for the customer and branch of the return order. Its code is the
	 * return order's code as text, it is dated at the order's conclusion, and it carries a note
	 * naming the original order and the branch code.
	 */
	private Credito geraCreditoDevolucao(PedidoDevolucaoEstoque pojo,
			Double totalParaCredito) {
		Credito cred = new Credito();
		cred.setFilial(pojo.getFilial());
		cred.setPessoa(pojo.getPessoa());
		cred.setCodigo(new StringBuilder().append(pojo.getCodigoPedido())
				.toString());
		cred.setDataCredito(pojo.getDataHoraConclusao());
		cred.setValorCredito(totalParaCredito);
		cred.setObservacao(new StringBuilder().append("Ref. Devolução Ped. ")
				.append(pojo.getCodPedidoDevolvido()).append(", fil. ")
				.append(pojo.getFilial().getCodigo()).toString());
		return cred;
	}

	/**
	 * For a fully or partly settled document, returns the amount paid minus earlier returns; for
	 * example, paid 150 with 50 returned before gives 100. Partly settled and open documents are
	 * added to the set to settle. Any other situation contributes 0 and adds nothing.
	 */
	private Double totalizaCreditoAgrupaParcelasReceber(
			Set<EncerramentoCreditoParcelasDevolucaoAux.ParcelaDevolucao> parcelasParaLiquidar,
			Documento documento) {

		Double valorPago = 0D;
		if (documento != null
				&& (documento.getSituacaoDocumento().equals(
						TipoSituacaoDocumento.LIQUIDADO) || documento
						.getSituacaoDocumento().equals(
								TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO))) {

			valorPago += documento.getValorPago()
					- totalDevolvidoAnteriormenteDocumento(documento);
			if (documento.getSituacaoDocumento().equals(
					TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO)) {
				parcelasParaLiquidar
						.add(new EncerramentoCreditoParcelasDevolucaoAux.ParcelaDevolucao(
								documento));
			}

		} else if (documento != null
				&& documento.getSituacaoDocumento().equals(
						TipoSituacaoDocumento.EM_ABERTO)) {
			parcelasParaLiquidar
					.add(new EncerramentoCreditoParcelasDevolucaoAux.ParcelaDevolucao(
							documento));
		}

		return valorPago;
	}

	/**
	 * Sums the earlier return settlements on a document, walking its movements in the order the BO
	 * returns them. The walk stops at the first total settlement, so only partial settlements
	 * listed before it count.
	 */
	private Double totalDevolvidoAnteriormenteDocumento(Documento documento) {

		Double valorDevolvido = 0D;

		List<MovimentoDocumento> movimentos = getMovimentoDocumentoBO()
				.buscaMovimentosDocumento(documento);

		for (MovimentoDocumento movimento : NullUtil
				.listNotNull(movimentos)) {

			if (movimento.getTipoMovimento().equals(
					TipoMovimento.LIQUIDACAO_TOTAL)) {
				break;
			} else {
				if (movimento.getTipoMovimento().equals(
						TipoMovimento.LIQUIDACAO_PARCIAL)
						&& movimento.getLiquidacaoDocumento() != null
						&& !NullUtil.isEmpty(movimento
								.getLiquidacaoDocumento().getFormasLiquidacao())) {

					// Loads the lazy list of settlement forms before iterating it.
					PersistentUtil.inicializa(movimento.getLiquidacaoDocumento()
							.getFormasLiquidacao());

					for (FormaLiquidacao formaLiquidacao : movimento
							.getLiquidacaoDocumento().getFormasLiquidacao()) {

						if (formaLiquidacao.getFormaPagamento() != null
								&& NullUtil.booleanNotNull(formaLiquidacao
										.getFormaPagamento()
										.getIsLiquidacaoDevolucao())) {
							// Adds the own amount of each form flagged as a return settlement.
							valorDevolvido += NullUtil
									.doubleNotNull(formaLiquidacao.getValor());
						}
					}
				}
			}
		}
		return valorDevolvido;
	}

	/**
	 * Commission equals item total times the seller's percentage divided by 100; example: 200 at
	 * 5% gives 10. That amount is added into the order's comissaoPerc, and a seller with no
	 * percentage adds 0.
	 */
	private void atualizaComissaoProduto(final PedidoItem produto) {
		Vendedor vendedor = getPojo().getVendedor();
		Double comissaoproduto = 0D;

		// Unwraps a lazy proxy so the seller's percentage can be read.
		if (PersistentUtil.isProxy(vendedor)) {
			vendedor = PersistentUtil.deproxy(vendedor,
					Vendedor.class);
		}
		if (NullUtil.doubleNotNull(vendedor.getPercentualComissao()) > 0) {
			comissaoproduto = (produto.getTotalItem() * vendedor
					.getPercentualComissao()) / 100D;
		}
		getPojo().setComissaoPerc(
				NullUtil.doubleNotNull(getPojo().getComissaoPerc())
						+ comissaoproduto);
	}

	/**
	 * Order total and item total are both the plain sum of item totals; discounts, surcharges and
	 * insurance are not applied here.
	 */
	private void totalizaPedidoDevolucao(
			final PedidoDevolucaoEstoque pedido) {
		Double totalPedido = 0D;

		for (final PedidoItem itemPedido : NullUtil.setNotNull(pedido
				.getItens())) {
			totalPedido += itemPedido.getTotalItem();
		}
		pedido.setTotalItens(totalPedido);
		pedido.setTotalPedido(totalPedido);
	}

	/**
	 * Sets null header discounts, surcharge and insurance to 0. For each item it zeroes null
	 * numeric fields, reloads the Item entity and recomputes the converted price and quantity.
	 */
	private void eliminaNulos(final PedidoDevolucaoEstoque pojo) {
		pojo.setDescontoValor(NullUtil.doubleNotNull(pojo.getDescontoValor()));
		pojo.setDescontoPerc(NullUtil.doubleNotNull(pojo.getDescontoPerc()));
		pojo.setDescontoTroca(NullUtil.doubleNotNull(pojo.getDescontoTroca()));
		pojo.setDescontoCredito(NullUtil.doubleNotNull(pojo
				.getDescontoCredito()));
		pojo.setAcrescimo(NullUtil.doubleNotNull(pojo.getAcrescimo()));
		pojo.setSeguro(NullUtil.doubleNotNull(pojo.getSeguro()));

		if (!NullUtil.isEmpty(pojo.getItens())) {
			for (final PedidoItem it : pojo.getItens()) {
				it.setQuantidade(NullUtil.doubleNotNull(it.getQuantidade()));
				it.setPreco(NullUtil.doubleNotNull(it.getPreco()));
				it.setDescontoValor(NullUtil.doubleNotNull(it.getDescontoValor()));
				it.setDescontoPerc(NullUtil.doubleNotNull(it.getDescontoPerc()));
				it.setDescontoSobreTotalItem(NullUtil
						.bigDecimalNotNull(it.getDescontoSobreTotalItem()));
				it.setTotalItem(NullUtil.doubleNotNull(it.getTotalItem()));
				it.setTotalItemRateado(NullUtil.doubleNotNull(it.getTotalItemRateado()));
				// Swaps the copied item reference for a fresh, reloaded entity so the unit
				// conversion below works on full data.
				Item item = getItemBO().buscaPeloId(it.getItem().getId());
				item = getItemBO().recarrega(item);
				it.setItem(item);
				
				final QuantidadeConvertidaUnidade precoConv = getItemValidation()
						.getQuantConvertidaUnidade(it);

				it.setPrecoConvertido(precoConv.getValorUnit().doubleValue());
				it.setQuantidadeConvertida(precoConv.getQuantidade().doubleValue());
			}
		}
	}

	/**
	 * Rebuilds all totals from zero over the selected rows, so repeated calls never count a row
	 * twice. Order total and item total always end equal.
	 */
	private void totalizaDevolucaoPedido() {
		if (getPojo() != null) {
			getPojo().setTotalPedido(0D);
			getPojo().setTotalItens(0D);
			setQuantidadeItensDevolucao(0D);
			for (final PedidoItemDevolucaoAux pdiAux : NullUtil
					.listNotNull(getItensSelecionados())) {
				getPojo().setTotalPedido(
						getPojo().getTotalPedido()
								+ pdiAux.getTotalDevolvido());
				getPojo().setTotalItens(
						getPojo().getTotalItens() + pdiAux.getTotalDevolvido());
				setQuantidadeItensDevolucao(getQuantidadeItensDevolucao()
						+ pdiAux.getQuantidadeDevolvida());
			}
		}
	}

	/**
	 * Cria a lista itensParaDevolucao que será exibida na tabela para o
	 * preenchimento dos item a serem devolvidos
	 * 
	 * @param pedidoDevolver
	 */
	private void criaListaItensPedidoDevolucao(
			final DoctoPedidoDevolucao pedidoDevolver) {
		// Existing lists are reused, so calling this again appends rows instead of replacing them.
		if (getItensParaDevolucao() == null) {
			setItensParaDevolucao(new ArrayList<PedidoItemDevolucaoAux>());
		}

		if (getItensSelecionados() == null) {
			setItensSelecionados(new ArrayList<PedidoItemDevolucaoAux>());
		}

		// Quantities already returned on earlier return orders, keyed by Item, are looked up per
		// line below; lines with no earlier return get 0.
		final Map<Item, Double> mapQuantidadeItemJaDevolvido = totalItensDevolvidosPedido(pedidoDevolver);

		PersistentUtil.inicializa(pedidoDevolver.getItens());
		for (PedidoItem pdi : pedidoDevolver.getItens()) {
			Double quantidadeJaDevolvida = NullUtil
					.doubleNotNull(mapQuantidadeItemJaDevolvido.get(pdi
							.getItem()));
			PedidoItemDevolucaoAux pdiAux = new PedidoItemDevolucaoAux();
			pdiAux.setIdPedidoItem(pdi.getId());
			pdiAux.setCodigoItem(pdi.getItem().getCodigo());
			pdiAux.setDescricaoItem(pdi.getItem().getDescricao());
			pdiAux.setDescricaoGrade(pdi.getGrade().getDescricao());
			pdiAux.setDescricaoUnidade(pdi.getUnidade().getDescricao());
			pdiAux.setValorUnitario(pdi.getPreco());
			// Remaining balance: ordered 10 with 4 already returned leaves 6.
			pdiAux.setQuantidadePedido(pdi.getQuantidade()
					- quantidadeJaDevolvida);
			// Adds the full ordered quantity, even for lines later hidden because nothing is left
			// to return.
			setQuantidadeItensPedido(getQuantidadeItensPedido()
					+ pdi.getQuantidade());
			// Prorates the line total by the balance: a total of 100 for 10 units with a balance
			// of 6 gives 60.
			pdiAux.setTotalItemPedido((pdi.getTotalItem() / pdi.getQuantidade())
					* pdiAux.getQuantidadePedido());

			/*
			 * Se for total já inicializa qtd e total a devolver
			 */
			if (NullUtil.booleanNotNull(getPojo().getDevolucaoTotal())) {
				// In total mode the row starts with its whole balance, its prorated value and its
				// flag set.
				pdiAux.setQuantidadeDevolvida(pdiAux.getQuantidadePedido());
				setQuantidadeItensDevolucao(getQuantidadeItensDevolucao()
						+ pdiAux.getQuantidadeDevolvida());
				pdiAux.setTotalDevolvido(pdiAux.getTotalItemPedido());
				pdiAux.setFlagDevolucao(true);
			} else {
				pdiAux.setQuantidadeDevolvida(0.0);
				pdiAux.setTotalDevolvido(0.0);
				pdiAux.setFlagDevolucao(false);
			}

			// Keeps only serials whose order line id equals this row's line id.
			if (!NullUtil.isEmpty(pdi.getSeriais())) {
				pdiAux.setSeriesDevolvidas(new ArrayList<String>());
				for (PedidoItemSerial pdiSerial : pdi.getSeriais()) {
					if (pdiAux.getIdPedidoItem().equals(
							pdiSerial.getPedidoItem().getId())) {
						pdiAux.getSeriesDevolvidas().add(
								pdiSerial.getSerial().getSerial());
					}
				}
			}

			/*
			 * Apenas itens com saldo para devolução são exibidos para o
			 * preenchimento
			 */
			if (pdiAux.getQuantidadePedido() > 0) {
				// Rows with no balance are neither shown nor selectable; in total mode every shown
				// row is preselected.
				getItensParaDevolucao().add(pdiAux);

				if (NullUtil.booleanNotNull(getPojo().getDevolucaoTotal())) {
					getItensSelecionados().add(pdiAux);
				}
			}
		}
		// Recomputes totals from the selected rows, overwriting the quantity accumulated during
		// the loop.
		totalizaDevolucaoPedido();
	}

	/**
	 * Busca todos os pedidos de devolução do pedido origem para identificar
	 * quantidade total de devolução por item.
	 * 
	 * @param pedidoDevolvido
	 * @return
	 */
	private Map<Item, Double> totalItensDevolvidosPedido(
			DoctoPedidoDevolucao pedidoDevolvido) {

		// Sums quantities per Item across all return orders already recorded for the original
		// order's code. Example: two earlier returns of 2 and 3 units of one item give 5.
		Map<Item, Double> retorno = new HashMap<>();

		List<PedidoDevolucaoEstoque> listaPedidosDevolucao = getPedidoDevolucaoEstoqueCadastroFacade()
				.buscaPedidosDevolucaoPorCodPedidoDevolvido(
						pedidoDevolvido.getCodigoPedido());

		for (PedidoDevolucaoEstoque dev : NullUtil
				.listNotNull(listaPedidosDevolucao)) {
			for (PedidoItem itemPed : NullUtil.setNotNull(dev.getItens())) {
				/* Verifica se não contém o item, caso contrario soma */
				if (!retorno.containsKey(itemPed.getItem())) {
					retorno.put(itemPed.getItem(), itemPed.getQuantidade());
				} else {
					Double quantidadeAtualizada = retorno
							.get(itemPed.getItem()) + itemPed.getQuantidade();
					retorno.put(itemPed.getItem(), quantidadeAtualizada);
				}
			}
		}
		return retorno;
	}

	/**
	 * Lets the anonymous table helper get a non-null list when no rows exist yet.
	 */
	private List<PedidoItemDevolucaoAux> aplicaListNotNull(
			List<PedidoItemDevolucaoAux> itens) {
		return NullUtil.listNotNull(itens);
	}

	public PedidoDevolucaoEstoque getPojo() {
		return pojo;
	}

	public void setPojo(PedidoDevolucaoEstoque pojo) {
		this.pojo = pojo;
	}

	public DoctoPedidoDevolucao getPedidoDevolvido() {
		return pedidoDevolvido;
	}

	public void setPedidoDevolvido(DoctoPedidoDevolucao pedidoDevolvido) {
		this.pedidoDevolvido = pedidoDevolvido;
	}

	public List<PedidoItemDevolucaoAux> getItensParaDevolucao() {
		return itensParaDevolucao;
	}

	public void setItensParaDevolucao(
			List<PedidoItemDevolucaoAux> itensParaDevolucao) {
		this.itensParaDevolucao = itensParaDevolucao;
	}

	/**
	 * Throws ConfigurationException when the table configuration facade was never set.
	 */
	public ConfiguracaoTabelaFacade getFachadaConfiguracaoTabelaOrdenavel() {
		if (fachadaConfiguracaoTabelaOrdenavel == null) {
			throw new ConfigurationException(
					"Fahcada de configuração da tabela não informada.");
		}
		return fachadaConfiguracaoTabelaOrdenavel;
	}

	public void setFachadaConfiguracaoTabelaOrdenavel(
			ConfiguracaoTabelaFacade fachadaConfiguracaoTabelaOrdenavel) {
		this.fachadaConfiguracaoTabelaOrdenavel = fachadaConfiguracaoTabelaOrdenavel;
	}

	public String getNomeViewTabela() {
		return nomeViewTabela;
	}

	public void setNomeViewTabela(String nomeViewTabela) {
		this.nomeViewTabela = nomeViewTabela;
	}

	/**
	 * Always 10, whatever was passed to the setter.
	 */
	public Integer getMaximoLinhasTabela() {
		return 10;
	}

	public void setMaximoLinhasTabela(Integer maximoLinhasTabela) {
	}

	/**
	 * Each collaborator getter from here on throws ConfigurationException when its collaborator is
	 * missing, instead of returning null.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException(
					"O serviço AcessoService não foi configurado corretamente.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public TabelaOrdenavelHelper<PedidoItemDevolucaoAux> getTabelaOrdenavel() {
		if (tabelaOrdenavel == null) {
			// Created once, on first access. Its data comes from getItensParaDevolucao on every
			// call, so later changes to the rows show without rebuilding the helper.
			AbstractTabelaOrdenavelHelper<PedidoItemDevolucaoAux> helper = new AbstractTabelaOrdenavelHelper<PedidoItemDevolucaoAux>() {

				@Override
				protected void atualizaOrdenacao(
						Collection<SearchFilterColumn> colunas) {
				}

				@Override
				protected List<PedidoItemDevolucaoAux> getListaDados() {
					return aplicaListNotNull(getItensParaDevolucao());
				}

				@Override
				protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
					return getFachadaConfiguracaoTabelaOrdenavel();
				}

				@Override
				protected String getNomeView() {
					return getNomeViewTabela();
				}

				@Override
				public int getDefaultMaximoLinhas() {
					return getMaximoLinhasTabela().intValue();
				}

				@Override
				public int getMaximoLinhas() {
					return getMaximoLinhasTabela().intValue();
				}
			};
			tabelaOrdenavel = helper;
		}
		return tabelaOrdenavel;
	}

	public List<PedidoItemDevolucaoAux> getItensSelecionados() {
		return itensSelecionados;
	}

	public void setItensSelecionados(
			List<PedidoItemDevolucaoAux> itensSelecionados) {
		this.itensSelecionados = itensSelecionados;
	}

	/**
	 * Returns 0 instead of null, which lets criaListaItensPedidoDevolucao add to it before it was
	 * ever set.
	 */
	public Double getQuantidadeItensPedido() {
		return NullUtil.doubleNotNull(quantidadeItensPedido);
	}

	public void setQuantidadeItensPedido(Double quantidadeItensPedido) {
		this.quantidadeItensPedido = quantidadeItensPedido;
	}

	/**
	 * Returns 0 instead of null, so additions to it start from zero.
	 */
	public Double getQuantidadeItensDevolucao() {
		return NullUtil.doubleNotNull(quantidadeItensDevolucao);
	}

	public void setQuantidadeItensDevolucao(Double quantidadeItensDevolucao) {
		this.quantidadeItensDevolucao = quantidadeItensDevolucao;
	}

	public MessageService getMessageService() {
		if (messageService == null) {
			throw new ConfigurationException(
					"O serviço MessageService não foi configurado corretamente.");
		}
		return messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	public ItemBO<Item> getItemBO() {
		if (itemBO == null) {
			throw new ConfigurationException(
					"O BO de item não foi configurado com sucesso.");
		}
		return itemBO;
	}

	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

	public PedidoItemValidationService<PedidoItem> getItemValidation() {
		if (itemValidation == null) {
			throw new ConfigurationException(
					"O Serviço PedidoItemValidation não foi configurado com sucesso.");
		}
		return itemValidation;
	}

	public void setItemValidation(
			PedidoItemValidationService<PedidoItem> itemValidation) {
		this.itemValidation = itemValidation;
	}

	public OperacaoSaidaCadastroFacade<OperacaoSaida> getOperacaoSaidaCadastroFacade() {
		if (operacaoSaidaCadastroFacade == null) {
			throw new ConfigurationException(
					"A fachada OperacaoSaidaCadastroFacade não foi configurado corretamente.");
		}
		return operacaoSaidaCadastroFacade;
	}

	public void setOperacaoSaidaCadastroFacade(
			OperacaoSaidaCadastroFacade<OperacaoSaida> operacaoSaidaCadastroFacade) {
		this.operacaoSaidaCadastroFacade = operacaoSaidaCadastroFacade;
	}

	public PedidoDevolucaoEstoqueCadastroFacade<PedidoDevolucaoEstoque> getPedidoDevolucaoEstoqueCadastroFacade() {
		if (pedidoDevolucaoEstoqueCadastroFacade == null) {
			throw new ConfigurationException(
					"A fachada de pedidoDevolucaoEstoqueCadastro não foi configurada corretamente.");
		}
		return pedidoDevolucaoEstoqueCadastroFacade;
	}

	public void setPedidoDevolucaoEstoqueCadastroFacade(
			PedidoDevolucaoEstoqueCadastroFacade<PedidoDevolucaoEstoque> pedidoDevolucaoEstoqueCadastroFacade) {
		this.pedidoDevolucaoEstoqueCadastroFacade = pedidoDevolucaoEstoqueCadastroFacade;
	}

	public DocumentoFacade<Documento> getDocumentoFacade() {
		if (documentoFacade == null) {
			throw new ConfigurationException(
					"A fachada DocumentoFacade não foi configurada corretamente.");
		}
		return documentoFacade;
	}

	public void setDocumentoFacade(
			DocumentoFacade<Documento> documentoFacade) {
		this.documentoFacade = documentoFacade;
	}

	public PedidoBO<Pedido> getPedidoBO() {
		if (pedidoBO == null) {
			throw new ConfigurationException(
					"O BO de pedido não foi configurado corretamente.");
		}
		return pedidoBO;
	}

	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}

	public MovimentoDocumentoBO<MovimentoDocumento> getMovimentoDocumentoBO() {
		if (movimentoDocumentoBO == null) {
			throw new ConfigurationException(
					"O BO movimentoDocumento não foi configurado corretamente.");
		}
		return movimentoDocumentoBO;
	}

	public void setMovimentoDocumentoBO(
			MovimentoDocumentoBO<MovimentoDocumento> movimentoDocumentoBO) {
		this.movimentoDocumentoBO = movimentoDocumentoBO;
	}

}
