/*
 * Builds a per-seller commission report, choosing between a sales-based pass and a
 * settlement-based pass according to the filter. Both passes fetch orders, fiscal coupons and
 * typed invoices through the injected BOs. They turn each document into commission items with
 * extraiDadosComissao and pass them to a calc method, along with a reused DadoComissaoVendedor
 * that holds the main seller's or an additional seller's rates. Every calc method writes into one
 * shared map from seller to a master/detail pair, creating the entry on first use and accumulating
 * master totals. Trades and partial returns enter as negative item totals, and the sales pass can
 * then recompute commissions from goal percentages. The map is finally sorted by seller name, rows
 * by code, and wrapped in a paginator.
 */
package com.ats.comissao.model.facade.impl;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.comissao.model.bo.consulta.impl.auxiliar.DadoComissaoVendedor;
import com.ats.comissao.model.facade.ConsultaComissaoFacade;
import com.ats.comissao.model.pojo.auxiliar.ConsultaComissaoDetalhe;
import com.ats.comissao.model.pojo.auxiliar.ConsultaComissaoMestre;
import com.ats.documentofiscal.model.bo.DocumentoProprioEntradaBO;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.ComplementoItemNotaDocProprio;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.ecf.model.bo.CupomFiscalBO;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.venda.model.bo.DigitacaoEmissaoNfBO;
import com.ats.venda.model.bo.MetaGeralBO;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.AbstractPagamentoPedidoFinanciamento;
import com.ats.venda.model.pojo.DigitacaoEmissaoNF;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.ItemTrocado;
import com.ats.venda.model.pojo.MetaGeral;
import com.ats.venda.model.pojo.PagamentoPedidoConvenio;
import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.PagamentoPedidoTroca;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.UsuarioPedidoDevolucao;
import com.ats.venda.model.pojo.VendedorAdicionalPedido;
import com.ats.venda.model.pojo.auxiliar.ConsultaComissaoTrocaAuxiliar;
import com.ats.venda.model.pojo.auxiliar.comissao.DadoComissaoItem;
import com.ats.venda.model.pojo.filtro.ConsultaComissaoFilter;
import com.ats.venda.model.pojo.filtro.enumeration.InformacaoUtilizadaComissao;
import com.ats.venda.model.pojo.filtro.enumeration.OrigemComissao;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The type arguments only type the results: every master and detail row is created as a plain
 * ConsultaComissaoMestre or ConsultaComissaoDetalhe and cast, so callers receive the base types
 * whatever Mestre and Detalhe are bound to.
 */
public class ConsultaComissaoFacadeImpl<Filter extends ConsultaComissaoFilter, Mestre extends ConsultaComissaoMestre, Detalhe extends ConsultaComissaoDetalhe>
		implements ConsultaComissaoFacade<Filter, Mestre, Detalhe> {
	
	/**
	 * Source of goal-based rates, used only by processaDadosParaMeta; unlike the other BOs its
	 * getter performs no configuration check.
	 */
	private MetaGeralBO<MetaGeral> metaGeralBO;

	/**
	 * Collaborators set through the setters below; each checked getter throws
	 * ConfigurationException when its field was never set, so a missing BO surfaces on first use.
	 */
	private PedidoBO<Pedido> pedidoBO;
	private CupomFiscalBO<CupomFiscal> cupomFiscalBO;
	private DigitacaoEmissaoNfBO<DigitacaoEmissaoNF> digitacaoEmissaoNfBO;
	private DocumentoProprioEntradaBO<DocumentoProprioEntrada> docPropEntradaBO;
	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;

	@Override
	public Paginator<MestreDetalhe<Mestre, Detalhe>> listaDados(Filter filtro) {
		// Dispatches on the filter's information kind; any other value, including null, yields an
		// empty paginator rather than an error.
		if (filtro.getInformacaoUtilizada() == InformacaoUtilizadaComissao.VENDA) {
			return listaDadosVendas(filtro);
		} else if (filtro.getInformacaoUtilizada() == InformacaoUtilizadaComissao.LIQUIDACOES) {
			return listaDadosLiquidacoes(filtro);
		}
		return PaginatorUtil.paginate(new ArrayList<MestreDetalhe<Mestre, Detalhe>>());
	}

	/**
	 * Settlement pass: commission follows money received inside the filter period. Each order's
	 * financial documents are scanned for settlement movements, cash payments are handled
	 * separately, and trades are replayed against the original order; every qualifying movement
	 * yields one detail row per seller.
	 */
	private Paginator<MestreDetalhe<Mestre, Detalhe>> listaDadosLiquidacoes(Filter filtro) {
		Map<Vendedor, MestreDetalhe<Mestre, Detalhe>> mapVendedores = new HashMap<Vendedor, MestreDetalhe<Mestre, Detalhe>>();
		// Pegando os dados para calcular a comissão a partir de pedidos, cupons e
		// notas
		Iterable<DoctoPedidoDevolucao> dadosPedidos = buscaItensComissaoLiquidacao(filtro);
		
		// Invoices issued for an order contribute their own financial documents; only invoices
		// linked to exactly one order are kept, see retornaDadosNotasSaida.
		Collection<DocumentoSaida> notasSaida = getDocumentoSaidaBO()
				.buscaItensComissaoLiquidacao(filtro);
		// The concatenated view is copied to a list here and again for cash values; the BO queries
		// already ran, so both copies hold the same document objects.
		Map<DoctoPedidoDevolucao, Collection<Documento>> dados = coletaDocumentosPedido(Lists.newArrayList(dadosPedidos));
		
		// Acrescentando dados de notas de saída relativas a pedido
		dados.putAll(retornaDadosNotasSaida(notasSaida));
		
		// Pegando dados de liquidações em dinheiro no caso de filtro indicar que deve
		// considerar
		Map<DoctoPedidoDevolucao, Double> dadosPagamentos = new HashMap<>();
		// Cash payments are gathered separately and only when the filter asks for them; otherwise
		// the map stays empty and the cash loop below is skipped.
		if (NullUtil.booleanNotNull(filtro.getFormaPagamentoDinheiro())) {
			dadosPagamentos = coletaValoresDinheiro(Lists.newArrayList(dadosPedidos), filtro);
		}
		
		// The same DadoComissaoVendedor is reloaded with the main seller's rates for each movement
		// and then overwritten for each additional seller, so calc methods must read it at call
		// time and never keep it.
		for (DoctoPedidoDevolucao ped : dados.keySet()) {
			List<DadoComissaoItem> itens = extraiDadosComissao(ped);
			DadoComissaoVendedor dv = new DadoComissaoVendedor();
			Collection<Documento> documentosPedido = dados.get(ped);
			// Every order has an entry, possibly an empty list, so orders without financial
			// documents simply produce no rows.
			for (Documento doc : NullUtil.collectionNotNull(documentosPedido)) {
				for (MovimentoDocumento mov : doc.getMovimentoDocumento()) {
					// verificar condição por período da movimentação e tipo de movimento
					if ((filtro.getPeriodo().getDataInicio() == null
							|| mov.getDataMovimentacao().compareTo(filtro.getPeriodo().getDataInicio()) >= 0)
							&& (filtro.getPeriodo().getDataFinal() == null
									|| mov.getDataMovimentacao().compareTo(filtro.getPeriodo().getDataFinal()) <= 0)) {
						// Reached only for movements dated inside the inclusive period, where a
						// null bound is open; of those, only total or partial settlements and
						// settlement reversals count, and reversals are negated inside
						// calcComissaoLiquidacao.
						if (mov.getTipoMovimento() == TipoMovimento.LIQUIDACAO_TOTAL
								|| mov.getTipoMovimento() == TipoMovimento.LIQUIDACAO_PARCIAL
								|| mov.getTipoMovimento() == TipoMovimento.ESTORNO_LIQUIDACAO) {
							dv.setComissaoPercPedido(ped.getComissaoPerc());
							dv.setComissaoPercServicoPedido(ped.getComissaoPercServico());
							// For coupons without a seller, obtemVendedor falls back to a
							// cashier's linked seller; a null seller still produces rows, grouped
							// under a null map key.
							dv.setVendedor(PersistentUtil.deproxy(obtemVendedor(ped), Vendedor.class));
							
							// The main seller uses the first priority list of commission origins;
							// additional sellers below use the second list.
							calcComissaoLiquidacao(itens, ped, dv, filtro.getOrigensComissao(), mapVendedores, mov,doc);
							
							for (VendedorAdicionalPedido adicional : NullUtil
									.setNotNull(ped.getVendedoresAdicionais())) {
								dv.setComissaoPercPedido(adicional.getComissaoPerc());
								dv.setComissaoPercServicoPedido(adicional.getComissaoPercServico());
								dv.setVendedor(PersistentUtil.deproxy(adicional.getVendedor(), Vendedor.class));
								calcComissaoLiquidacao(itens, ped, dv, filtro.getOrigensComissao2(), mapVendedores,mov,doc);
							}
						}
					}
				}
			}
		}
		// Verificando liquidações em dinheiro
		if (NullUtil.booleanNotNull(filtro.getFormaPagamentoDinheiro())) {
			// Each order with a positive in-period cash payment yields rows for its main seller
			// and every additional seller, with the cash amount spread over the items.
			for (DoctoPedidoDevolucao pedDinheiro : dadosPagamentos.keySet()) {
				List<DadoComissaoItem> itens = extraiDadosComissao(pedDinheiro);
				DadoComissaoVendedor dv = new DadoComissaoVendedor();
				Double valor = dadosPagamentos.get(pedDinheiro);
				dv.setComissaoPercPedido(pedDinheiro.getComissaoPerc());
				dv.setComissaoPercServicoPedido(pedDinheiro.getComissaoPercServico());
				dv.setVendedor(PersistentUtil.deproxy(obtemVendedor(pedDinheiro), Vendedor.class));
				calcComissaoLiquidacaoDinheiro(itens, pedDinheiro, valor, dv, filtro.getOrigensComissao(), mapVendedores,
						filtro);
				
				for (VendedorAdicionalPedido adicional : NullUtil
						.setNotNull(pedDinheiro.getVendedoresAdicionais())) {
					dv.setComissaoPercPedido(adicional.getComissaoPerc());
					dv.setComissaoPercServicoPedido(adicional.getComissaoPercServico());
					dv.setVendedor(PersistentUtil.deproxy(adicional.getVendedor(), Vendedor.class));
					calcComissaoLiquidacaoDinheiro(itens, pedDinheiro, valor, dv, filtro.getOrigensComissao2(), mapVendedores,
							filtro);
				}
			}
		}
		// Encontra os pagamentos de troca relativos aos pedidos do filtro
		for (ConsultaComissaoTrocaAuxiliar aux : getPedidoBO()
				.buscaTrocasComissaoLiquidacao(filtro)) {
			// Each trade payment points to the original order whose items were exchanged;
			// processaParaTroca makes their totals negative so the commission is taken back.
			Pedido original = PersistentUtil.deproxy(aux.getTroca().getPedidoTroca(), Pedido.class);
			List<DadoComissaoItem> itens = extraiDadosComissao(original);

			DadoComissaoVendedor dv = new DadoComissaoVendedor();

			// Antes de realmente calcular a comissão, realiza o rateio dos itens
			// monetários para fins de comissão
			// O total (negativo) rateado de cada item é recalculado pensando que a troca
			// ocorreu no início
			processaParaTroca(aux.getTroca(), itens);
			
			// coletaDocumentosPedido is reused for a single order; its map always holds an entry
			// for that order, possibly an empty list.
			Collection<DoctoPedidoDevolucao> peds = new ArrayList<>();
			peds.add(original);
			Collection<Documento> documentosPedido = coletaDocumentosPedido(peds).get(original);
			for (Documento doc : NullUtil.collectionNotNull(documentosPedido)) {
				for (MovimentoDocumento mov : doc.getMovimentoDocumento()) {
					// verificar condição por período e tipo de movimento
					if ((filtro.getPeriodo().getDataInicio() != null
							&& mov.getDataMovimentacao().compareTo(filtro.getPeriodo().getDataInicio()) < 0)
							|| (filtro.getPeriodo().getDataFinal() != null
									&& mov.getDataMovimentacao().compareTo(filtro.getPeriodo().getDataFinal()) > 0)
							|| (mov.getTipoMovimento() != TipoMovimento.LIQUIDACAO_TOTAL
									&& mov.getTipoMovimento() != TipoMovimento.LIQUIDACAO_PARCIAL
									&& mov.getTipoMovimento() != TipoMovimento.ESTORNO_LIQUIDACAO)) {
						// Same filter as the order loop, written as a rejection: out-of-period
						// movements and non-settlement movement types are skipped.
						continue;
					}
					dv.setComissaoPercPedido(original.getComissaoPerc());
					dv.setComissaoPercServicoPedido(original.getComissaoPercServico());				
					// Here the seller comes straight from the original order, without the coupon
					// cashier fallback of obtemVendedor.
					dv.setVendedor(PersistentUtil.deproxy(original.getVendedor(), Vendedor.class));
					calcComissaoLiquidacao(itens, original, dv, filtro.getOrigensComissao(), mapVendedores,mov, doc);
					for (VendedorAdicionalPedido adicional : NullUtil.setNotNull(original.getVendedoresAdicionais())) {
						dv.setComissaoPercPedido(adicional.getComissaoPerc());
						dv.setComissaoPercServicoPedido(adicional.getComissaoPercServico());
						dv.setVendedor(PersistentUtil.deproxy(adicional.getVendedor(), Vendedor.class));
						calcComissaoLiquidacao(itens, original, dv, filtro.getOrigensComissao2(), mapVendedores, mov, doc);
					}
				}
			}
		}
		return ordenaDados(mapVendedores);
	}
	
	/**
	 * Maps each output invoice to its single linked order and skips invoices with no order or with
	 * several. Because the result is merged with putAll, an order present in both sources keeps
	 * the invoice's documents.
	 */
	private Map<DoctoPedidoDevolucao, Collection<Documento>> retornaDadosNotasSaida(
			Collection<DocumentoSaida> notasSaida) {

		Map<DoctoPedidoDevolucao, Collection<Documento>> dados = new HashMap<>();
		for (DocumentoSaida documentoSaida : NullUtil.collectionNotNull(notasSaida)) {
			if (NullUtil.length(documentoSaida.getPedidos()) > 1 || NullUtil.isEmpty(documentoSaida.getPedidos())) {
				continue;
			}
			dados.put(documentoSaida.getPedidos().iterator().next(),
					coletaDocumentosNotasSaida(documentoSaida));

		}
		return dados;
	}

	/**
	 * Collects the financial documents generated by an invoice's closing. Financing and agreement
	 * payments contribute through their generated payment, receivable payments through their own
	 * payment, and other forms such as cash add nothing.
	 */
	private Collection<Documento> coletaDocumentosNotasSaida(DocumentoSaida documentoSaida) {
		Collection<Documento> documentos = new ArrayList<>();
		for (FormaPagamentoPedido forma : documentoSaida.getEncerramento().getFormasPagamento()) {
			if (forma instanceof AbstractPagamentoPedidoFinanciamento) {
				AbstractPagamentoPedidoFinanciamento fin = (AbstractPagamentoPedidoFinanciamento) forma;
				if (fin.getFinanciamento().getPagamentoGerado() != null) {
					for (NumDocOrig ndo : fin.getFinanciamento().getPagamentoGerado().getDocumentosOrigem()) {
						documentos.addAll(ndo.getDocumentos());
					}
				}
			} else if (forma instanceof PagamentoPedidoConvenio) {
				PagamentoPedidoConvenio conv = (PagamentoPedidoConvenio) forma;
				for (NumDocOrig ndo : conv.getConvenio().getPagamentoGerado().getDocumentosOrigem()) {
					documentos.addAll(ndo.getDocumentos());
				}
			} else if (forma instanceof PagamentoPedidoReceber) {
				PagamentoPedidoReceber rec = (PagamentoPedidoReceber) forma;
				for (NumDocOrig ndo : rec.getPagamento().getDocumentosOrigem()) {
					documentos.addAll(ndo.getDocumentos());
				}
			}
		}
		
		return documentos;
	}
	
	/**
	 * For each order, takes the value of the first cash payment whose closing date lies in the
	 * inclusive period and stops there. Example: cash payments of 50 then 30, both in period, give
	 * 50. Orders whose value is not above zero are left out, so the map holds only positive
	 * amounts.
	 */
	private Map<DoctoPedidoDevolucao, Double> coletaValoresDinheiro(Collection<DoctoPedidoDevolucao> peds, Filter filtro) {
		Map<DoctoPedidoDevolucao, Double> dados = new HashMap<>();
		for (DoctoPedidoDevolucao ped : peds) {
			Double total = 0d;
			for (FormaPagamentoPedido forma : ped.getEncerramento().getFormasPagamento()) {
				if (forma instanceof PagamentoPedidoDinheiro) {
					if (filtro.getPeriodo().getDataInicio() == null
							|| forma.getEncerramento().getDataEncerramento()
									.compareTo(filtro.getPeriodo().getDataInicio()) >= 0) {
						if (filtro.getPeriodo().getDataFinal() == null
								|| forma.getEncerramento().getDataEncerramento()
										.compareTo(filtro.getPeriodo().getDataFinal()) <= 0) {
							PagamentoPedidoDinheiro pagDin = (PagamentoPedidoDinheiro) forma;
							total = pagDin.getValor();
							break;
						}
					}

				}
			}
			if (total > 0) {
				dados.put(ped, total);
			}
		}
		return dados;
	}

	/**
	 * Same collection as coletaDocumentosNotasSaida but over each order's closing, skipping a
	 * financing whose generated payment is still null. Every order passed in gets an entry, so
	 * callers can rely on get returning a collection.
	 */
	private Map<DoctoPedidoDevolucao, Collection<Documento>> coletaDocumentosPedido(
			Collection<DoctoPedidoDevolucao> peds) {
		Map<DoctoPedidoDevolucao, Collection<Documento>> dados = new HashMap<>();

		Collection<Documento> documentos = null;
		for (DoctoPedidoDevolucao ped : peds) {
			// A fresh list per order; reusing one list would share documents across keys.
			documentos = new ArrayList<>();
			for (FormaPagamentoPedido forma : ped.getEncerramento().getFormasPagamento()) {
				if (forma instanceof AbstractPagamentoPedidoFinanciamento) {
					AbstractPagamentoPedidoFinanciamento fin = (AbstractPagamentoPedidoFinanciamento) forma;
					if(fin.getFinanciamento().getPagamentoGerado() != null) {
						for (NumDocOrig ndo : fin.getFinanciamento().getPagamentoGerado().getDocumentosOrigem()) {
							documentos.addAll(ndo.getDocumentos());
						}		
					}
					
				} else if (forma instanceof PagamentoPedidoConvenio) {
					PagamentoPedidoConvenio conv = (PagamentoPedidoConvenio) forma;
					for (NumDocOrig ndo : conv.getConvenio().getPagamentoGerado().getDocumentosOrigem()) {
						documentos.addAll(ndo.getDocumentos());
					}
				} else if (forma instanceof PagamentoPedidoReceber) {
					PagamentoPedidoReceber rec = (PagamentoPedidoReceber) forma;
					for (NumDocOrig ndo : rec.getPagamento().getDocumentosOrigem()) {
						documentos.addAll(ndo.getDocumentos());
					}
				}
				
			}
			dados.put(ped, documentos);
		}
		return dados;
	}

	/**
	 * Sales pass: commission follows the apportioned item totals of orders, coupons and typed
	 * invoices found by the filter, with one detail row per document per seller. Trades and,
	 * optionally, partial returns add rows with negative totals, and goal-based recalculation runs
	 * last over everything gathered.
	 */
	private Paginator<MestreDetalhe<Mestre, Detalhe>> listaDadosVendas(Filter filtro) {
		Map<Vendedor, MestreDetalhe<Mestre, Detalhe>> mapVendedores = new HashMap<Vendedor, MestreDetalhe<Mestre, Detalhe>>();
		
		// Pegando os dados para calcular a comissão a partir de pedidos, notas de cupom
		// e notas próprias
		for (DoctoPedidoDevolucao p : buscaItensComissao(filtro)) {
			
			List<DadoComissaoItem> itens = extraiDadosComissao(p);
			DadoComissaoVendedor dv = new DadoComissaoVendedor();
			dv.setComissaoPercPedido(p.getComissaoPerc());
			dv.setComissaoPercServicoPedido(p.getComissaoPercServico());
			dv.setVendedor(PersistentUtil.deproxy(obtemVendedor(p), Vendedor.class));
			// The main seller uses the first origin priority list; additional sellers use
			// getOrigensComissao2.
			calcComissaoPedido(itens, p, dv, filtro.getOrigensComissao(), mapVendedores);
			for (VendedorAdicionalPedido adicional : NullUtil.setNotNull(p.getVendedoresAdicionais())) {
				dv.setComissaoPercPedido(adicional.getComissaoPerc());
				dv.setComissaoPercServicoPedido(adicional.getComissaoPercServico());
				dv.setVendedor(PersistentUtil.deproxy(adicional.getVendedor(), Vendedor.class));
				calcComissaoPedido(itens, p, dv, filtro.getOrigensComissao2(), mapVendedores);
			}
		}
		// Encontra os pagamentos de troca relativos aos pedidos do filtro
		for (ConsultaComissaoTrocaAuxiliar aux : getPedidoBO()
				.buscaTrocasComissao(filtro)) {
			// Rates and sellers come from the original order, while calcComissaoPedido receives
			// aux.getPedido(). The row's code, dates and customer therefore describe the order
			// returned by aux.getPedido() rather than the original.
			Pedido original = PersistentUtil.deproxy(aux.getTroca().getPedidoTroca(), Pedido.class);
			List<DadoComissaoItem> itens = extraiDadosComissao(original);
			DadoComissaoVendedor dv = new DadoComissaoVendedor();
			// Antes de realmente calcular a comissão, realiza o rateio dos itens monetários
			// para fins de comissão
			// O total (negativo) rateado de cada item é recalculado pensando que a troca
			// ocorreu no início
			processaParaTroca(aux.getTroca(), itens);
			dv.setComissaoPercPedido(original.getComissaoPerc());
			dv.setComissaoPercServicoPedido(original.getComissaoPercServico());
			dv.setVendedor(PersistentUtil.deproxy(original.getVendedor(), Vendedor.class));
			calcComissaoPedido(itens, aux.getPedido(), dv, filtro.getOrigensComissao(), mapVendedores);
			for (VendedorAdicionalPedido adicional : NullUtil.setNotNull(original.getVendedoresAdicionais())) {
				dv.setComissaoPercPedido(adicional.getComissaoPerc());
				dv.setComissaoPercServicoPedido(adicional.getComissaoPercServico());
				dv.setVendedor(PersistentUtil.deproxy(adicional.getVendedor(), Vendedor.class));
				calcComissaoPedido(itens, aux.getPedido(), dv, filtro.getOrigensComissao2(),
						mapVendedores);
			}
		}

		// Processa as devoluções parciais
		if (NullUtil.booleanNotNull(filtro.getConsiderarDevolucoes())) {
			// Returned items are grouped by the order behind the output invoice they came from, so
			// each order gets one row per seller covering all its returns.
			Map<Pedido, List<DadoComissaoItem>> group = new HashMap<>();
			for (ComplementoItemNotaDocProprio comp : getDocPropEntradaBO().buscaDevolucoesComissao(filtro)) {
				ItemNota itNotaOrigem = comp.getItemNotaOrigem();

				// Nota de saída original do item devolvido
				DocumentoSaida doc = ((DocumentoSaida) itNotaOrigem.getNota());
				// An invoice linked to several orders adds the returned item to each of them.
				for (DoctoPedidoDevolucao docto : NullUtil.setNotNull(doc.getPedidos())) {
					// Só são suportadas devoluções vinculadas a pedidos
					if (!(docto instanceof Pedido)) {
						// Only Pedido documents are accepted here; any other linked document type
						// aborts the whole query.
						throw new UnsupportedOperationException("Não suporta esse tipo de pedido.");
					}
					Pedido pedido = (Pedido) docto;
					if (!group.containsKey(pedido)) {
						group.put(pedido, new ArrayList<DadoComissaoItem>());
					}
					DadoComissaoItem item = new DadoComissaoItem();
					// Quantity and total come from the returned item, rounded by
					// BigDecimalUtil.currency and negated, so a returned item of 80.00
					// contributes -80.00 and lowers the commission.
					item.setQuantidade(
							-BigDecimalUtil.currency(comp.getItemNota().getQuantidadeConvertida()).doubleValue());
					item.setTotalRateado(
							-BigDecimalUtil.currency(comp.getItemNota().getTotalItem()).doubleValue());
					item.setItem(comp.getItemNotaOrigem().getItem());
					group.get(pedido).add(item);
				}
			}
			for (Pedido pedido : group.keySet()) {
				List<DadoComissaoItem> itens = group.get(pedido);
				DadoComissaoVendedor dv = new DadoComissaoVendedor();
				dv.setComissaoPercPedido(pedido.getComissaoPerc());
				dv.setComissaoPercServicoPedido(pedido.getComissaoPercServico());
				dv.setVendedor(PersistentUtil.deproxy(pedido.getVendedor(), Vendedor.class));
				calcComissaoPedido(itens, pedido, dv, filtro.getOrigensComissao(), mapVendedores);
				for (VendedorAdicionalPedido adicional : NullUtil.setNotNull(pedido.getVendedoresAdicionais())) {
					dv.setComissaoPercPedido(adicional.getComissaoPerc());
					dv.setComissaoPercServicoPedido(adicional.getComissaoPercServico());
					dv.setVendedor(PersistentUtil.deproxy(adicional.getVendedor(), Vendedor.class));
					calcComissaoPedido(itens, pedido, dv, filtro.getOrigensComissao2(), mapVendedores);
				}
			}
		}

		// Goal recalculation exists only in the sales pass; the settlement pass never calls it.
		if (filtro.getConsiderarComissaoPorMetaAtingida()) {
			// Runs after all rows exist, because the goal rates depend on each seller's totals
			// across every row.
			processaDadosParaMeta(mapVendedores);
		}
		
		
		return ordenaDados(mapVendedores);
	}
	
	
	
	/**
	 * Replaces each row's commission with goal-based rates: rows with a closing or due date count
	 * as billed, the rest as order rows. Each seller's billed and order sums go to MetaGeralBO,
	 * which returns one percentage per kind; each row then gets value times percentage over 100,
	 * rounded HALF_UP to two places. Example: product 300 plus service 200 at a 4 percent billed
	 * rate gives 20.00.
	 */
	public void processaDadosParaMeta(Map<Vendedor, MestreDetalhe<Mestre, Detalhe>> mapVendedores) {
		for (MestreDetalhe<Mestre, Detalhe> dado : mapVendedores.values()) {
			
			// Total de pedidos
			BigDecimal maxVendaPedidos = calculaTotalPedidosVendedor(dado.getDetalhes());
			
			// The goal lookup needs the seller's id, so the group without a seller keeps its
			// commission as computed.
			if (dado.getMestre().getVendedor() == null) {
				continue;
			}
			BigDecimal porcentagemComissaoPedido = getMetaGeralBO().porcentagemComissaoVendedorMetaPedidos(dado.getMestre().getVendedor().getId(), maxVendaPedidos);
		
			// Total de contas faturadas
			BigDecimal maxVendaFaturados = calculaTotalFaturadosVendedor(dado.getDetalhes());
			BigDecimal porcentagemComissaoFaturado = getMetaGeralBO().porcentagemComissaoVendedorMetaFaturado(dado.getMestre().getVendedor().getId(), maxVendaFaturados);
			
			
			for (Detalhe detalhe : dado.getDetalhes()) {
				
				// This split must match calculaTotalPedidosVendedor and
				// calculaTotalFaturadosVendedor, which use the same null test on the date.
				if(detalhe.getDataFaturamentoVencimento() != null) {
			
					BigDecimal total = NullUtil.bigDecimalNotNull(detalhe.getValorProd()).add(NullUtil.bigDecimalNotNull(detalhe.getValorServ()));
					detalhe.setValorTotalFaturado(total);
					
					detalhe.setValorTotalPedido(new BigDecimal(0));
					
					detalhe.setPorcentagemFaturamento(porcentagemComissaoFaturado);
					detalhe.setPorcentagemPedido(new BigDecimal(0));
					
					
					// The percentage is in whole units, hence the division by 100; the result is
					// fixed at two decimals.
					detalhe.setComissaoFaturamento(detalhe.getValorTotalFaturado().multiply(detalhe.getPorcentagemFaturamento()).divide(BigDecimalUtil.CEM, 2, RoundingMode.HALF_UP));
					detalhe.setComissaoPedido(new BigDecimal(0));
					detalhe.setComissaoTotal(detalhe.getComissaoFaturamento());
					
					
					// Adds on top of what the master already holds; the product and service totals
					// accumulated earlier are not cleared here.
					dado.getMestre().addTotalFaturado(detalhe.getComissaoFaturamento());
				} else {
					BigDecimal total = NullUtil.bigDecimalNotNull(detalhe.getValorProd()).add(NullUtil.bigDecimalNotNull(detalhe.getValorServ()));
					detalhe.setValorTotalPedido(total);
					detalhe.setValorTotalFaturado(new BigDecimal(0));
					
					detalhe.setPorcentagemPedido(porcentagemComissaoPedido);
					detalhe.setPorcentagemFaturamento(new BigDecimal(0));
					
					detalhe.setComissaoPedido(detalhe.getValorTotalPedido().multiply(detalhe.getPorcentagemPedido()).divide(BigDecimalUtil.CEM, 2, RoundingMode.HALF_UP));
					detalhe.setComissaoFaturamento(new BigDecimal(0));
					detalhe.setComissaoTotal(detalhe.getComissaoPedido());
					dado.getMestre().addTotalPedidos(detalhe.getComissaoPedido());
				}
				
			}
		}
	}

	/**
	 * Sums product and service values of rows without a closing or due date; null values count as
	 * zero, and an empty list returns zero.
	 */
	public BigDecimal calculaTotalPedidosVendedor(List<Detalhe> detalhes){
		
		BigDecimal total = new BigDecimal(0);
		
		for(Detalhe detalhe : detalhes) {
			if (detalhe.getDataFaturamentoVencimento() == null) {
				total = total.add(NullUtil.bigDecimalNotNull(detalhe.getValorProd()));
				total = total.add(NullUtil.bigDecimalNotNull(detalhe.getValorServ()));
			}
		}
		
		return total;
	}
	
	/**
	 * Mirror of calculaTotalPedidosVendedor for rows that do have a closing or due date.
	 */
	public BigDecimal calculaTotalFaturadosVendedor(List<Detalhe> detalhes){
			
		BigDecimal total = new BigDecimal(0);
		
		for(Detalhe detalhe : detalhes) {
			if (detalhe.getDataFaturamentoVencimento() != null) {
				total = total.add(NullUtil.bigDecimalNotNull(detalhe.getValorProd()));
				total = total.add(NullUtil.bigDecimalNotNull(detalhe.getValorServ()));
			}
		}
		
		return total;
	}
	
	

	/**
	 * Sorts sellers by name, passing a null seller or name through NullUtil.stringNotNull so
	 * compareTo never sees null. It then sorts each seller's rows in place by code the same way
	 * before paginating.
	 */
	private Paginator<MestreDetalhe<Mestre, Detalhe>> ordenaDados(
			Map<Vendedor, MestreDetalhe<Mestre, Detalhe>> mapVendedores) {
		List<MestreDetalhe<Mestre, Detalhe>> list = new ArrayList<MestreDetalhe<Mestre, Detalhe>>(
				mapVendedores.values());
		Collections.sort(list, new Comparator<MestreDetalhe<Mestre, Detalhe>>() {
			@Override
			public int compare(MestreDetalhe<Mestre, Detalhe> md1, MestreDetalhe<Mestre, Detalhe> md2) {
				String vd1 = nomeVendedor(md1.getMestre().getVendedor());
				String vd2 = nomeVendedor(md2.getMestre().getVendedor());
				return vd1.compareTo(vd2);
			}

			private String nomeVendedor(Vendedor vd) {
				String nome = vd == null ? null : vd.getNome();
				return NullUtil.stringNotNull(nome);
			}
		});
		for (MestreDetalhe<Mestre, Detalhe> md : list) {
			Collections.sort(md.getDetalhes(), new Comparator<Detalhe>() {
				@Override
				public int compare(Detalhe d1, Detalhe d2) {
					return NullUtil.stringNotNull(d1.getCodigo()).compareTo(NullUtil.stringNotNull(d2.getCodigo()));
				}
			});
		}
		return PaginatorUtil.paginate(list);
	}

	/**
	 * Returns the document's own seller. Only for a coupon without one does it scan the user
	 * actions in order and take the seller of the first user flagged as cash operator who has one.
	 * If none is found, the null seller is returned.
	 */
	private Vendedor obtemVendedor(DoctoPedidoDevolucao p) {
		Vendedor vd = p.getVendedor();
		if ((vd == null) && (p instanceof CupomFiscal)) {
			for (UsuarioPedidoDevolucao upd : NullUtil.collectionNotNull(p.getAcoesUsuarios())) {
				if (upd == null || upd.getUsuario() == null
						|| NullUtil.booleanNotNull(upd.getUsuario().getOperadorCaixa()) == false) {
					continue;
				}
				vd = upd.getUsuario().getVendedor();
				if (vd != null) {
					return PersistentUtil.deproxy(vd, Vendedor.class);
				}
			}
		}
		return PersistentUtil.deproxy(vd, Vendedor.class);
	}

	/**
	 * The three BO queries run here; the concatenation is a view over their lists in order:
	 * orders, coupons, invoices.
	 */
	private Iterable<DoctoPedidoDevolucao> buscaItensComissao(Filter filtro) {
		List<Pedido> pedidos = getPedidoBO().buscaItensComissao(filtro);
		List<CupomFiscal> cupons = getCupomFiscalBO().buscaItensComissao(filtro);
		List<DigitacaoEmissaoNF> notas = getDigitacaoEmissaoNfBO().buscaItensComissao(filtro);
		return Iterables.concat(pedidos, cupons, notas);
	}
	/**
	 * Settlement counterpart of buscaItensComissao, using the BOs' liquidation queries.
	 */
	private Iterable<DoctoPedidoDevolucao> buscaItensComissaoLiquidacao(Filter filtro) {
		List<Pedido> pedidos = getPedidoBO().buscaItensComissaoLiquidacao(filtro);
		List<CupomFiscal> cupons = getCupomFiscalBO().buscaItensComissaoLiquidacao(filtro);
		List<DigitacaoEmissaoNF> notas = getDigitacaoEmissaoNfBO().buscaItensComissaoLiquidacao(filtro);
		return Iterables.concat(pedidos, cupons, notas);
	}

	/**
	 * Computes one seller's commission for one document and appends exactly one detail row. For
	 * each item, the origins in prioridade are tried in order, and the first that yields a
	 * positive rate or value wins. Unknown origins are skipped, and an item with no match earns
	 * zero but still adds its total.
	 */
	private void calcComissaoPedido(
			List<DadoComissaoItem> itensComissionar,
			DoctoPedidoDevolucao pedido, 
			DadoComissaoVendedor dVend,
			OrigemComissao[] prioridade,
			Map<Vendedor, MestreDetalhe<Mestre, Detalhe>> mapVendedores ) {

		double comissaoVlrProd = 0d;
		double comissaoVlrServ = 0d;
		double totalProd = 0d;
		double totalServ = 0d;
		
		for (DadoComissaoItem ci : NullUtil.listNotNull(itensComissionar)) {
			Item item = PersistentUtil.deproxy(ci.getItem(), Item.class);
			Iterator<OrigemComissao> it = Arrays.asList(prioridade).iterator();
			double comissaoValor = 0d;
			// Example: with priority PEDIDO then VENDEDOR and an order product rate of 0, the
			// seller's 3 percent applies, so an item total of 200 gives 6.
			while (it.hasNext()) {
				OrigemComissao oc = it.next();
				if (oc == OrigemComissao.PEDIDO) {
					Double percent = null;
					if (item instanceof Produto) {
						percent = dVend.getComissaoPercPedido();
					} else if (item instanceof Servico) {
						percent = dVend.getComissaoPercServicoPedido();						
					}
					// A null or non-positive rate moves on to the next origin instead of fixing
					// the commission at zero.
					if (NullUtil.doubleNotNull(percent) <= 0) {
						continue;
					}
					comissaoValor = (ci.getTotalRateado() * percent) / 100d;
				} else if (oc == OrigemComissao.VENDEDOR) {
					Double percent = null;
					if (dVend.getVendedor() == null) {
						percent = 0d;
					} else if (item instanceof Produto) {
						percent = dVend.getVendedor().getPercentualComissao();												
					} else if (item instanceof Servico) {
						// The service rate is rounded through BigDecimalUtil.currency, while the
						// product rate is used as is.
						percent = BigDecimalUtil.currency(dVend.getVendedor().getPercentualComissaoServico()).doubleValue();
					}
					if (NullUtil.doubleNotNull(percent) <= 0) {
						continue;
					}
					comissaoValor = (ci.getTotalRateado() * percent) / 100d;
				} else if (oc == OrigemComissao.PRODUTO) {
					if ((NullUtil.doubleNotNull(item.getComissaoPercentual()) <= 0)
							&& (NullUtil.doubleNotNull(item.getComissaoValor()) <= 0)) {
						continue;
					}
					// A percentage on the item wins over its fixed value; the fixed value is per
					// unit, so 4 units at 1.50 give 6.00 whatever the item total.
					if (NullUtil.doubleNotNull(item.getComissaoPercentual()) > 0) {
						comissaoValor = (ci.getTotalRateado() * item.getComissaoPercentual()) / 100d;
					} else if (NullUtil.doubleNotNull(item.getComissaoValor()) > 0) {
						comissaoValor = ci.getQuantidade() * item.getComissaoValor();
					}
				} else {
					continue;
				}
				// Sai do loop na primeira combinação encontrada!
				break;
			}
			
			// Items that are neither Produto nor Servico add to neither the totals nor the
			// commission.
			if (item instanceof Produto) {
				comissaoVlrProd += comissaoValor;
				totalProd += ci.getTotalRateado();
			} else if (item instanceof Servico) {
				comissaoVlrServ += comissaoValor;
				totalServ += ci.getTotalRateado();
			}
			
		}
		
		// alimenta dados do mapa de vendedores
		MestreDetalhe<Mestre, Detalhe> md = null;
		// The first call for a seller creates its master/detail entry; later calls for other
		// documents append to the same entry. A null seller is a valid HashMap key and groups all
		// rows without one.
		if (!mapVendedores.containsKey(dVend.getVendedor())) {
			Mestre mestre = (Mestre) new ConsultaComissaoMestre();
			mestre.setVendedor(dVend.getVendedor());			
			md = new MestreDetalhe<Mestre, Detalhe>();
			md.setMestre(mestre);
			md.setDetalhes(new ArrayList<Detalhe>());
			mapVendedores.put(dVend.getVendedor(), md);
		} else {
			md = mapVendedores.get(dVend.getVendedor());
		}
		
		Detalhe detalhe = (Detalhe) new ConsultaComissaoDetalhe();
		md.getDetalhes().add(detalhe);
		// getCodigoPedido must be non-null, since toString is called on it.
		detalhe.setCodigo(pedido.getCodigoPedido().toString());
		detalhe.setDataPedidoPagamento(pedido.getDataPedido());
		detalhe.setPessoa(PersistentUtil.deproxy(pedido.getPessoa(), Pessoa.class));
		// Documents without a closing leave the date null, which processaDadosParaMeta treats as
		// an order row rather than a billed one.
		if (pedido.getEncerramento() != null) {
			detalhe.setDataFaturamentoVencimento(pedido
					.getEncerramento().getDataEncerramento());
		}
		// Effective rate over the accumulated totals: commission 10 on a product total of 200
		// gives 5.00, and a zero total gives 0 instead of dividing by zero.
		detalhe.setPercentProd(BigDecimalUtil.currency(totalProd == 0f ? 0f
				: ((comissaoVlrProd * 100) / totalProd)));
		detalhe.setPercentServ(BigDecimalUtil.currency(totalServ == 0f ? 0f
				: ((comissaoVlrServ * 100) / totalServ)));
		// The add methods accumulate onto the new row and onto the master, so the master sums
		// every row appended for that seller.
		detalhe.addTotalProd(comissaoVlrProd)
		.addTotalServ(comissaoVlrServ);
		detalhe.addValorProd(totalProd)
		.addValorServ(totalServ);
		md.getMestre().addTotalProd(comissaoVlrProd);
		md.getMestre()
		.addTotalServ(comissaoVlrServ);

	}
	
	//valor é o valor pago em dinheiro, rateado proporcionalmente entre os itens
	private void calcComissaoLiquidacaoDinheiro(
			List<DadoComissaoItem> itensComissionar,
			DoctoPedidoDevolucao pedido, 
			Double valor,
			DadoComissaoVendedor dVend,
			OrigemComissao[] prioridade,
			Map<Vendedor, MestreDetalhe<Mestre, Detalhe>> mapVendedores,
			Filter filtro) {
		
		// Cash variant: the base is the item's share of the cash amount, not the item total.
		// Example: an item of 300 in an order of 1000 is 30 percent, so a cash value of 500 gives
		// a base of 150. Unlike the other calc methods, results are written item by item into a
		// single row per order code.
		double comissaoVlrProd = 0d;
		double comissaoVlrServ = 0d;
		double totalProd = 0d;
		double totalServ = 0d;
				
		for (DadoComissaoItem ci : NullUtil.listNotNull(itensComissionar)) {
			// valores considerados apenas para o item atual
			comissaoVlrProd = 0d;
			// Totals are reset per item, so each iteration adds only that item's commission and
			// base to the row and the master.
			comissaoVlrServ = 0d;
			totalProd = 0d;
			totalServ = 0d;
			//valor Proporcional ao item do Pedido
			Double proporcaoPercentItem =  (ci.getTotalRateado() *100) / pedido.getTotalPedido();
			// A zero order total makes the share non-finite in double arithmetic.
			Double valorProporcionalItem = (valor * proporcaoPercentItem) / 100;
			
			Item item = PersistentUtil.deproxy(ci.getItem(), Item.class);
			Iterator<OrigemComissao> it = Arrays.asList(prioridade).iterator();
			
			double comissaoValor = 0d;
			while (it.hasNext()) {
				OrigemComissao oc = it.next();
				if (oc == OrigemComissao.PEDIDO) {
					Double percent = null;
					if (item instanceof Produto) {
						percent = dVend.getComissaoPercPedido();
					} else if (item instanceof Servico) {
						percent = dVend.getComissaoPercServicoPedido();						
					}
					
					if (NullUtil.doubleNotNull(percent) <= 0) {
						continue;
					}
					comissaoValor = (valorProporcionalItem* percent) / 100d;
					
				} else if (oc == OrigemComissao.VENDEDOR) {
					Double percent = null;
					if (dVend.getVendedor() == null) {
						percent = 0d;
					} else if (item instanceof Produto) {
						percent = dVend.getVendedor().getPercentualComissao();												
					} else if (item instanceof Servico) {
						percent = BigDecimalUtil.currency(dVend.getVendedor().getPercentualComissaoServico()).doubleValue();
					}
					
					if (NullUtil.doubleNotNull(percent) <= 0) {
						continue;
					}
					comissaoValor = (valorProporcionalItem * percent) / 100d;
				} else if (oc == OrigemComissao.PRODUTO) {
					if ((NullUtil.doubleNotNull(item.getComissaoPercentual()) <= 0)
							&& (NullUtil.doubleNotNull(item.getComissaoValor()) <= 0)) {
						continue;
					}
					if (NullUtil.doubleNotNull(item.getComissaoPercentual()) > 0) {
						comissaoValor = (valorProporcionalItem* item.getComissaoPercentual()) / 100d;
					} else if (NullUtil.doubleNotNull(item.getComissaoValor()) > 0) {
						// The fixed per-unit value uses the item quantity and does not depend on
						// the cash share.
						comissaoValor = ci.getQuantidade() * item.getComissaoValor();
					}
				} else {
					continue;
				}
				break;
			}
			
			// Assigns rather than adds, since the totals were reset for this item.
			if (item instanceof Produto) {
				comissaoVlrProd = comissaoValor;
				totalProd = valorProporcionalItem;
			} else if (item instanceof Servico) {
				comissaoVlrServ = comissaoValor;
				totalServ = valorProporcionalItem;
			}
			
			// alimenta dados do mapa de vendedores
			MestreDetalhe<Mestre, Detalhe> md = null;
			if (!mapVendedores.containsKey(dVend.getVendedor())) {
				Mestre mestre = (Mestre) new ConsultaComissaoMestre();
				mestre.setVendedor(dVend.getVendedor());			
				md = new MestreDetalhe<Mestre, Detalhe>();
				md.setMestre(mestre);
				md.setDetalhes(new ArrayList<Detalhe>());
				mapVendedores.put(dVend.getVendedor(), md);
			} else {
				md = mapVendedores.get(dVend.getVendedor());
			}
			// Finds a row with this order code among the seller's rows; on a miss it returns a new
			// unattached row, recognized below because its code is still unset.
			Detalhe detalhe = retornaDetalheExistente(pedido.getCodigoPedido().toString(), md.getDetalhes());
			// First item for this order and seller: attach the row and fill its identity, using
			// the closing date both as payment date and as billing date.
			if(NullUtil.isEmpty(detalhe.getCodigo())) {
				md.getDetalhes().add(detalhe);
			detalhe.setCodigo(pedido.getCodigoPedido().toString());
			detalhe.setDataPedidoPagamento(pedido
					.getEncerramento().getDataEncerramento());
			detalhe.setPessoa(PersistentUtil.deproxy(pedido
					.getPessoa(), Pessoa.class));
			
			detalhe.setDataFaturamentoVencimento(pedido
					.getEncerramento().getDataEncerramento());
			detalhe.setPercentProd(BigDecimalUtil.currency(totalProd == 0f ? 0f
					: ((comissaoVlrProd * 100) / totalProd)));
			detalhe.setPercentServ(BigDecimalUtil.currency(totalServ == 0f ? 0f
					: ((comissaoVlrServ * 100) / totalServ)));
			
			detalhe.addTotalProd(comissaoVlrProd)
			.addTotalServ(comissaoVlrServ);
			detalhe.addValorProd(totalProd)
			.addValorServ(totalServ);
			// The paid value is the row's accumulated product plus service base, so it grows with
			// each item.
			detalhe.setValorPago((detalhe.getValorProd().add(detalhe.getValorServ())));
			md.getMestre().addTotalProd(comissaoVlrProd);
			md.getMestre()
			.addTotalServ(comissaoVlrServ);
			
			}else { //Se ja tiver outro pagamento como Detalhe
				// The existing row is removed and appended again, moving it to the end of the
				// list. Its percentages are overwritten with this item's rate, while values and
				// commissions keep accumulating.
				Detalhe detAuxRemove = detalhe;
				md.getDetalhes().remove(detAuxRemove);
					
					detalhe.setPercentProd(BigDecimalUtil.currency(totalProd == 0f ? 0f
							: ((comissaoVlrProd * 100) / totalProd)));
					detalhe.setPercentServ(BigDecimalUtil.currency(totalServ == 0f ? 0f
							: ((comissaoVlrServ * 100) / totalServ)));
					detalhe.addTotalProd(comissaoVlrProd)
					.addTotalServ(comissaoVlrServ);
					detalhe.addValorProd(totalProd)
					.addValorServ(totalServ);
					detalhe.setValorPago((detalhe.getValorProd().add(detalhe.getValorServ())));
					md.getMestre().addTotalProd(comissaoVlrProd);
					md.getMestre()
					.addTotalServ(comissaoVlrServ);
					
					md.getDetalhes().add(detalhe);
			}
		}	
		
	}
	
	/**
	 * Linear search by code, so every row in the list needs a non-null code. On a miss it returns
	 * a fresh row that is not added to the list.
	 */
	private Detalhe retornaDetalheExistente(String codPedido, List<Detalhe> detalhes) {
		for(Detalhe det: detalhes) {
			if(det.getCodigo().equals(codPedido)) {
				return det;
			}
		}
		
			return (Detalhe) new ConsultaComissaoDetalhe();
	}

	/**
	 * Settlement variant: each item's base is its share of the movement value against the order
	 * total, and reversals negate it. Example: an item of 300 in an order of 1000 with a 500
	 * movement gives 150; at 5 percent that is 7.50, or -7.50 for a reversal. One row is appended
	 * per call, coded by the financial document and dated by the movement.
	 */
	private void calcComissaoLiquidacao(
			List<DadoComissaoItem> itensComissionar,
			DoctoPedidoDevolucao pedido, 
			DadoComissaoVendedor dVend,
			OrigemComissao[] prioridade,
			Map<Vendedor, MestreDetalhe<Mestre, Detalhe>> mapVendedores,
			MovimentoDocumento movDoc, 
			Documento doc) {
		
		double comissaoVlrProd = 0d;
		double comissaoVlrServ = 0d;
		double totalProd = 0d;
		double totalServ = 0d;
				
		for (DadoComissaoItem ci : NullUtil.listNotNull(itensComissionar)) {
			//valor Proporcional ao item do Pedido
			Double proporcaoPercentItem =  (ci.getTotalRateado() *100) / pedido.getTotalPedido();
			Double valorProporcionalItem = (movDoc.getValorMovimento() * proporcaoPercentItem) / 100;
			
			// Negating the base before the origin loop makes every percentage-based commission for
			// a reversal negative.
			if(movDoc.getTipoMovimento() == TipoMovimento.ESTORNO_LIQUIDACAO) {
				valorProporcionalItem = -valorProporcionalItem;
			}	
			Item item = PersistentUtil.deproxy(ci.getItem(), Item.class);
			Iterator<OrigemComissao> it = Arrays.asList(prioridade).iterator();
			
			double comissaoValor = 0d;
			while (it.hasNext()) {
				OrigemComissao oc = it.next();
				if (oc == OrigemComissao.PEDIDO) {
					Double percent = null;
					if (item instanceof Produto) {
						percent = dVend.getComissaoPercPedido();
					} else if (item instanceof Servico) {
						percent = dVend.getComissaoPercServicoPedido();						
					}
					
					if (NullUtil.doubleNotNull(percent) <= 0) {
						continue;
					}
					comissaoValor = (valorProporcionalItem* percent) / 100d;
					
				} else if (oc == OrigemComissao.VENDEDOR) {
					Double percent = null;
					if (dVend.getVendedor() == null) {
						percent = 0d;
					} else if (item instanceof Produto) {
						percent = dVend.getVendedor().getPercentualComissao();												
					} else if (item instanceof Servico) {
						percent = BigDecimalUtil.currency(dVend.getVendedor().getPercentualComissaoServico()).doubleValue();
					}
					
					if (NullUtil.doubleNotNull(percent) <= 0) {
						continue;
					}
					comissaoValor = (valorProporcionalItem * percent) / 100d;
				} else if (oc == OrigemComissao.PRODUTO) {
					if ((NullUtil.doubleNotNull(item.getComissaoPercentual()) <= 0)
							&& (NullUtil.doubleNotNull(item.getComissaoValor()) <= 0)) {
						continue;
					}
					if (NullUtil.doubleNotNull(item.getComissaoPercentual()) > 0) {
						comissaoValor = (valorProporcionalItem* item.getComissaoPercentual()) / 100d;
					} else if (NullUtil.doubleNotNull(item.getComissaoValor()) > 0) {
						// The fixed per-unit value is not affected by the reversal sign.
						comissaoValor = ci.getQuantidade() * item.getComissaoValor();
					}
				} else {
					continue;
				}
				break;
			}
			
			if (item instanceof Produto) {
				comissaoVlrProd += comissaoValor;
				totalProd += valorProporcionalItem;
			} else if (item instanceof Servico) {
				comissaoVlrServ += comissaoValor;
				totalServ += valorProporcionalItem;
			}
			
		}
		
		// alimenta dados do mapa de vendedores
		MestreDetalhe<Mestre, Detalhe> md = null;
		if (!mapVendedores.containsKey(dVend.getVendedor())) {
			Mestre mestre = (Mestre) new ConsultaComissaoMestre();
			mestre.setVendedor(dVend.getVendedor());			
			md = new MestreDetalhe<Mestre, Detalhe>();
			md.setMestre(mestre);
			md.setDetalhes(new ArrayList<Detalhe>());
			mapVendedores.put(dVend.getVendedor(), md);
		} else {
			md = mapVendedores.get(dVend.getVendedor());
		}
		
		// Always a new row, so several movements of the same document produce several rows with
		// the same code.
		Detalhe detalhe = (Detalhe) new ConsultaComissaoDetalhe();
		md.getDetalhes().add(detalhe);
		detalhe.setCodigo(doc.getCodigoDocumento());
		detalhe.setDataPedidoPagamento(movDoc
						.getDataMovimentacao());
		detalhe.setPessoa(PersistentUtil.deproxy(pedido
				.getPessoa(), Pessoa.class));
		
		// The document's due date fills the billing date of every settlement row.
		detalhe.setDataFaturamentoVencimento(doc.getDataVencimento());
		detalhe.setPercentProd(BigDecimalUtil.currency(totalProd == 0f ? 0f
				: ((comissaoVlrProd * 100) / totalProd)));
		detalhe.setPercentServ(BigDecimalUtil.currency(totalServ == 0f ? 0f
				: ((comissaoVlrServ * 100) / totalServ)));
		
		detalhe.addTotalProd(comissaoVlrProd)
		.addTotalServ(comissaoVlrServ);
		detalhe.addValorProd(totalProd)
		.addValorServ(totalServ);
		detalhe.setValorPago((detalhe.getValorProd().add(detalhe.getValorServ())));
		md.getMestre().addTotalProd(comissaoVlrProd);
		md.getMestre()
		.addTotalServ(comissaoVlrServ);
	}

	/**
	 * Turns the original order's items into negative amounts matching what was traded. Traded
	 * quantities are first summed per item; each order item then consumes from that sum. Example:
	 * 3 traded units against an item of 5 units totalling 100 give 3 units at -60; against an item
	 * of 2 units they give -100 with 1 unit left. Items not traded end with quantity and total 0.
	 */
	private void processaParaTroca(PagamentoPedidoTroca troca, List<DadoComissaoItem> itens) {
		Map<Item, Double> quantidades = new HashMap<Item, Double>();
		for (ItemTrocado it : troca.getItens()) {
			Item item = it.getItem();
			Double quantidade = quantidades.get(item);
			if (quantidade == null) {
				quantidade = 0d;
			}
			quantidade += it.getQuantidadeConvertida();
			quantidades.put(item, quantidade);
		}
		
		// Percorre todos os itens do pedido e "resolve" a troca
		for (DadoComissaoItem ci : itens) {
			Item item = ci.getItem();
			double restante = NullUtil.doubleNotNull(quantidades.get(item));
			
			// Vai descontando a quantidade restante do total de itens trocados.
			if(ci.getQuantidade() < restante) {
				restante = restante - ci.getQuantidade();
			} else {
				// Prorates the total by the remaining traded quantity before that quantity is
				// zeroed.
				ci.setTotalRateado(ci.getTotalRateado() * restante / ci.getQuantidade());
				ci.setQuantidade(restante);
				restante = 0d; // Sinaliza troca de todos os itens relacionados.
			}
			quantidades.put(item, restante);
			// The sign flip applies to every item, whether traded fully, partially or not at all.
			ci.setTotalRateado(-ci.getTotalRateado());
		}
	}




	/**
	 * Delegates to PedidoBO, so PedidoBO must be configured for every pass.
	 */
	private List<DadoComissaoItem> extraiDadosComissao(DoctoPedidoDevolucao ped) {
		return getPedidoBO().extraiDadosComissao(ped);
	}

	public PedidoBO<Pedido> getPedidoBO() {
		if (this.pedidoBO == null) {
			throw new ConfigurationException("PedidoBO não foi configurado.");
		}
		return pedidoBO;
	}

	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}

	public CupomFiscalBO<CupomFiscal> getCupomFiscalBO() {
		if (this.cupomFiscalBO == null) {
			throw new ConfigurationException("BO de cupom fiscal não foi informado.");
		}
		return cupomFiscalBO;
	}

	public void setCupomFiscalBO(CupomFiscalBO<CupomFiscal> cupomFiscalBO) {
		this.cupomFiscalBO = cupomFiscalBO;
	}

	public DigitacaoEmissaoNfBO<DigitacaoEmissaoNF> getDigitacaoEmissaoNfBO() {
		if (this.digitacaoEmissaoNfBO == null) {
			throw new ConfigurationException("BO de Digitação/Emissão de NF não foi informado.");
		}
		return this.digitacaoEmissaoNfBO;
	}

	public void setDigitacaoEmissaoNfBO(
			DigitacaoEmissaoNfBO<DigitacaoEmissaoNF> digitacaoEmissaoNfBO) {
		this.digitacaoEmissaoNfBO = digitacaoEmissaoNfBO;
	}

	public DocumentoProprioEntradaBO<DocumentoProprioEntrada> getDocPropEntradaBO() {
		if (this.docPropEntradaBO == null) {
			throw new ConfigurationException("DocPropEntradaBO não foi configurado.");
		}
		return docPropEntradaBO;
	}

	public void setDocPropEntradaBO(
			DocumentoProprioEntradaBO<DocumentoProprioEntrada> docPropEntradaBO) {
		this.docPropEntradaBO = docPropEntradaBO;
	}

	public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
		if (documentoSaidaBO == null) {
			throw new ConfigurationException("BO de documento de saída não informado.");
		}

		return this.documentoSaidaBO;
	}

	public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
		this.documentoSaidaBO = documentoSaidaBO;
	}

/**
 * @return the metaGeralBO
 */
public MetaGeralBO<MetaGeral> getMetaGeralBO() {
	// Returns the field even when it was never set.
	return metaGeralBO;
}

/**
 * @param metaGeralBO the metaGeralBO to set
 */
public void setMetaGeralBO(MetaGeralBO<MetaGeral> metaGeralBO) {
	this.metaGeralBO = metaGeralBO;
}

}
