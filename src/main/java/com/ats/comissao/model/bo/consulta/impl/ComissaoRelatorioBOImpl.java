/*
 * Builds commission report rows per salesperson, either from sales (orders, plus negated exchanges
 * and returns) or from liquidation movements of receivable documents inside the filter period.
 * listaDadosRelatorio fills in default priorities and stores them in ParametroComissao, fetches
 * raw Object[] rows through named queries derived from the report's HQL name, gives each row one
 * copy per primary and secondary seller with its commission, and sorts the rows by seller. It then
 * hands the rows to the report DAO and appends each seller's current-account summary to every
 * line. Row slots are read and written only through one ModeloRegistroComissao, which is created
 * per call and shared by every step so that slot positions agree. setParametroComissao must be
 * called before validaFiltro, valoresDefault or listaDadosRelatorio, or a ConfigurationException
 * is thrown.
 */
package com.ats.comissao.model.bo.consulta.impl;

import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.comissao.model.bo.consulta.ComissaoRelatorioBO;
import com.ats.comissao.model.bo.consulta.impl.auxiliar.DadoComissaoContaCorrente;
import com.ats.comissao.model.bo.consulta.impl.auxiliar.DadoComissaoVendedor;
import com.ats.comissao.model.bo.consulta.impl.auxiliar.ModeloRegistroComissao;
import com.ats.comissao.model.bo.consulta.impl.auxiliar.OrdemClienteComissaoComparator;
import com.ats.comissao.model.bo.consulta.impl.auxiliar.OrdemDataPedidoComissaoComparator;
import com.ats.comissao.model.bo.consulta.impl.auxiliar.OrdemPedidoComissaoComparator;
import com.ats.comissao.model.bo.consulta.impl.auxiliar.OrdemVendedorComissaoComparator;
import com.ats.comissao.model.config.ParametroComissao;
import com.ats.comissao.model.pojo.ContaCorrenteComissao;
import com.ats.comissao.model.pojo.filtro.ComissaoRelatorioFilter;
import com.ats.documentofiscal.model.pojo.ComplementoItemNotaDocProprio;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.relatorio.exception.ReportGenerationException;
import com.ats.relatorio.model.bo.impl.RelatorioBOImpl;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.venda.model.pojo.AbstractPagamentoPedidoFinanciamento;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.ItemTrocado;
import com.ats.venda.model.pojo.PagamentoPedidoConvenio;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.PagamentoPedidoTroca;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.VendedorAdicionalPedido;
import com.ats.venda.model.pojo.auxiliar.comissao.DadoComissaoItem;
import com.ats.venda.model.pojo.auxiliar.comissao.DadoComissaoPedido;
import com.ats.venda.model.pojo.filtro.enumeration.InformacaoUtilizadaComissao;
import com.ats.venda.model.pojo.filtro.enumeration.OrigemComissao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ComissaoRelatorioBOImpl<Filtro extends ComissaoRelatorioFilter> extends RelatorioBOImpl<Relatorio, Filtro>
		implements ComissaoRelatorioBO<Filtro> {
	private static final Logger logger = Logger.getLogger(ComissaoRelatorioBOImpl.class);

	/**
	 * Shared configuration holding the commission priority lists. validaFiltro overwrites both
	 * lists on every report run, so values from one run persist into later valoresDefault calls.
	 */
	private ParametroComissao parametroComissao;

	@Override
	public Collection<Object[]> listaDadosRelatorio(Relatorio rel, Filtro filtro) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder().append("Entrando em listaDadosRelatorio(").append(rel).append(", ")
					.append(filtro).append(")").toString());
		}
		validaFiltro(rel, filtro);

		// Single slot mapper for this call; every helper below receives it so that they all index
		// the same Object[] layout.
		ModeloRegistroComissao modeloReg = new ModeloRegistroComissao();

		// preprocessa parâmetros
		preprocessaParametros(rel.getFiltro(), filtro);

		List<Object[]> dadosBrutos;
		// Any other value of informacaoUtilizada, including null, falls through to the exception
		// below.
		if (filtro.getInformacaoUtilizada() == InformacaoUtilizadaComissao.VENDA) {
			dadosBrutos = listaDadosBrutosRelatorioVenda(rel, filtro, modeloReg);
		} else if (filtro.getInformacaoUtilizada() == InformacaoUtilizadaComissao.LIQUIDACOES) {
			dadosBrutos = listaDadosBrutosRelatorioLiquidacao(rel, filtro, modeloReg);
		} else {
			throw new ReportGenerationException(
					new StringBuilder().append("Não sei o que fazer com ").append(filtro.getInformacaoUtilizada())
							.toString());
		}

		dadosBrutos = filtraDadosComissao(rel, filtro, modeloReg, dadosBrutos);

		dadosBrutos = ordenaDadosComissao(rel, filtro, modeloReg, dadosBrutos);

		// Turns the sorted raw rows into report lines; the raw list is still needed afterwards to
		// look up the seller of each line.
		Collection<Object[]> linhasRelatorio = getRelatorioDao().processaDadosRelatorio(rel, filtro, dadosBrutos);

		linhasRelatorio = processaContaCorrente(rel, filtro, modeloReg, dadosBrutos, linhasRelatorio);

		return linhasRelatorio;
	}

	/**
	 * Loads current-account entries through the ".contaCorrente" query and sums them per seller,
	 * adding credits and subtracting debits (credits 100 and a debit of 30 give totalConta 70). It
	 * then walks raw rows and report lines together and returns copies of the lines with one extra
	 * trailing slot holding the seller's DadoComissaoContaCorrente.
	 */
	private Collection<Object[]> processaContaCorrente(Relatorio rel, Filtro filtro, ModeloRegistroComissao modeloReg,
			List<Object[]> dadosBrutos, Collection<Object[]> linhasRelatorio) {
		// processa conta-corrente
		Relatorio rel2 = clonaRelatorio(rel);
		rel2.setCampos(Collections.emptyList());
		Collection<?> contasCorrentes = listaDadosBrutosSemProcessar(rel2, filtro,
				new StringBuilder().append(rel.getNomeHQL()).append(".contaCorrente").toString());

		Map<Vendedor, DadoComissaoContaCorrente> mapa = new HashMap<>();
		// With an empty field list, each result is cast straight to ContaCorrenteComissao.
		for (Object o : contasCorrentes) {
			ContaCorrenteComissao conta = (ContaCorrenteComissao) o;

			DadoComissaoContaCorrente dc = mapa.get(conta.getVendedor());
			if (dc == null) {
				dc = new DadoComissaoContaCorrente();
				mapa.put(conta.getVendedor(), dc);
			}

			double valor2 = conta.getValorMovimento();
			// Debit entries reduce the seller's balance; every other entry type adds to it.
			if (conta.getTipoLancComissao().getDebitoCredito() == TipoDebCred.DEBITO) {
				valor2 = -valor2;
			}

			dc.getItens().add(conta);
			dc.setTotalConta(dc.getTotalConta() + valor2);
		}

		Collection<Object[]> retorno = new ArrayList<>();

		Iterator<Object[]> itBruto = dadosBrutos.iterator();
		Iterator<Object[]> itRel = linhasRelatorio.iterator();

		// Both iterators advance together; running out of raw rows early, or having raw rows left
		// over at the end, raises the same consistency error.
		while (itRel.hasNext()) {
			if (!itBruto.hasNext()) {
				throw new ReportGenerationException("Erro interno de consistência: número de registros dos dados "
						+ "difere do número de registros do relatório");
			}

			Object[] dadoBruto = itBruto.next();
			Object[] dadoRel = itRel.next();
			Object[] dadoNovo = new Object[dadoRel.length + 1];
			Vendedor vend = modeloReg.getVendedor(dadoBruto);
			System.arraycopy(dadoRel, 0, dadoNovo, 0, dadoRel.length);

			DadoComissaoContaCorrente dadoContaCorrente = mapa.get(vend);
			// Sellers with no account entries get a zeroed accumulator, so the trailing slot is
			// never null.
			if (dadoContaCorrente == null) {
				dadoContaCorrente = new DadoComissaoContaCorrente();
				dadoContaCorrente.setTotalComissao(0D);
				dadoContaCorrente.setTotalConta(0D);
				dadoContaCorrente.setItens(new ArrayList<>());
				mapa.put(vend, dadoContaCorrente);
			}

			double valorComissao = 0.0;
			// Liquidation rows carry their commission in the per-document slot; sales rows carry
			// it in the order-level slot.
			if (filtro.getInformacaoUtilizada() == InformacaoUtilizadaComissao.LIQUIDACOES) {
				valorComissao = modeloReg.getComissaoValorDocto(dadoBruto);
			} else {
				valorComissao = modeloReg.getComissaoValor(dadoBruto);
			}
			// Every line of the same seller references the same accumulator object, so once the
			// loop ends each of them sees the seller's full commission total, not a running
			// subtotal.
			dadoContaCorrente.setTotalComissao(dadoContaCorrente.getTotalComissao() + valorComissao);

			dadoNovo[dadoNovo.length - 1] = dadoContaCorrente;
			retorno.add(dadoNovo);
		}

		if (itBruto.hasNext()) {
			throw new ReportGenerationException("Erro interno de consistência: número de registros dos dados "
					+ "difere do número de registros do relatório");
		}
		return retorno;
	}

	/**
	 * Lista os dados brutos (não são ainda dados do relatório) da comissão para o relatório de comissão por VENDA. Esses
	 * dados serão processados para gerar os dados do relatório
	 */
	private List<Object[]> listaDadosBrutosRelatorioVenda(Relatorio rel, Filtro filtro,
			ModeloRegistroComissao modeloReg) {
		// Exchange and return rows are already negated by ajustaValoresTrocaDevolucao, so
		// appending them to the sales rows subtracts them from the seller's totals.
		List<Object[]> dadosBrutos = listaDadosBrutosVenda(rel, filtro, modeloReg);
		List<Object[]> dadosBrutosTroca = listaDadosBrutosTroca(rel, filtro, modeloReg);
		List<Object[]> dadosBrutosDevolucao = listaDadosBrutosDevolucao(rel, filtro, modeloReg);

		dadosBrutos.addAll(dadosBrutosTroca);
		dadosBrutos.addAll(dadosBrutosDevolucao);

		return dadosBrutos;
	}

	/**
	 * Lista os dados brutos (não são ainda dados do relatório) da comissão para o relatório de comissão por LIQUIDAÇÂO.
	 * Esses dados serão processados para gerar os dados do relatório
	 */
	private List<Object[]> listaDadosBrutosRelatorioLiquidacao(Relatorio rel, Filtro filtro,
			ModeloRegistroComissao modeloReg) {
		// The order ids come first; when none are found the method returns an empty list, so the
		// id-based queries below never run.
		Collection<Long> idsPedidos = listaIdsPedidosLiquidados(rel, filtro);
		if (NullUtil.isEmpty(idsPedidos)) {
			return new ArrayList<>();
		}
		// The ids are placed in the filter's data map under "idsPedidos" for the ".liquidacao" and
		// ".trocaLiquidacao" queries.
		filtro.getDados().put("idsPedidos", idsPedidos);

		List<Object[]> dadosBrutos = listaDadosBrutos(rel, filtro, modeloReg,
				new StringBuilder().append(rel.getNomeHQL()).append(".liquidacao").toString());

		List<Object[]> dadosBrutosTroca = listaDadosBrutos(rel, filtro, modeloReg,
				new StringBuilder().append(rel.getNomeHQL()).append(".trocaLiquidacao").toString());
		ajustaValoresTrocaDevolucao(modeloReg, dadosBrutosTroca);

		dadosBrutos.addAll(dadosBrutosTroca);

		// Replaces the order-level rows with one row per qualifying receivable movement; an order
		// with no such movement in the period drops out of the report.
		dadosBrutos = detalhaMovimentosReceber(filtro, modeloReg, dadosBrutos);

		return dadosBrutos;
	}

	/**
	 * Runs the ".idsPedidos" query and casts each result to Long, so that query must return bare
	 * ids rather than arrays.
	 */
	private Collection<Long> listaIdsPedidosLiquidados(Relatorio rel, Filtro filtro) {
		Relatorio rel2 = clonaRelatorio(rel);
		rel2.setCampos(Collections.emptyList());
		Collection<?> dadosIds = listaDadosBrutosSemProcessar(rel2, filtro,
				new StringBuilder().append(rel.getNomeHQL()).append(".idsPedidos").toString());
		final Collection<Long> idsPedidos = new ArrayList<>();
		for (Object o : dadosIds) {
			idsPedidos.add((Long) o);
		}
		return idsPedidos;
	}

	/**
	 * For each row, finds the receivable documents generated by the order's payment forms and
	 * emits one new row per movement that passes the period and type checks. The input rows
	 * themselves are not returned.
	 */
	private List<Object[]> detalhaMovimentosReceber(Filtro filtro, ModeloRegistroComissao modeloReg,
			List<Object[]> dadosBrutos) {
		List<Object[]> dadosReceber = new ArrayList<>();
		for (Object[] dado : dadosBrutos) {
			DoctoPedidoDevolucao ped = modeloReg.getPedido(dado);

			Map<FormaPagamentoPedido, Collection<Documento>> documentosPedido = mapeiaDocumentosReceber(ped);

			for (Map.Entry<FormaPagamentoPedido, Collection<Documento>> en : documentosPedido.entrySet()) {
				for (Documento doc : en.getValue()) {
					// The date bounds are inclusive, and a null bound leaves that side open. Only
					// total or partial liquidations and liquidation reversals are kept; every
					// other movement type is skipped.
					for (MovimentoDocumento mov : doc.getMovimentoDocumento()) {
						// escolhe somente os movimentos na faixa de datas
						if ((filtro.getPeriodo().getDataInicio() != null
								&& mov.getDataMovimentacao().compareTo(filtro.getPeriodo().getDataInicio()) < 0)
								|| (filtro.getPeriodo().getDataFinal() != null && mov.getDataMovimentacao()
										.compareTo(filtro.getPeriodo().getDataFinal()) > 0)) {
							continue;
						}

						// só irá considerar os movimentos de liquidação total/parcial e seus estornos:
						if (mov.getTipoMovimento() != TipoMovimento.LIQUIDACAO_TOTAL
								&& mov.getTipoMovimento() != TipoMovimento.LIQUIDACAO_PARCIAL
								&& mov.getTipoMovimento() != TipoMovimento.ESTORNO_LIQUIDACAO) {
							continue;
						}

						// calcula a comissão da liquidação
						Object[] dadoNovo = calculaComissaoLiquidacao(modeloReg, dado, ped, doc, mov);
						dadosReceber.add(dadoNovo);
					}
				}
			}
		}

		return dadosReceber;
	}

	/**
	 * Calcula a comissão da liquidação
	 * 
	 * @param dado dado do relatório
	 * @param mov movimento de liquidação (ou estorno)
	 */
	private Object[] calculaComissaoLiquidacao(ModeloRegistroComissao modeloReg, Object[] dado,
			final DoctoPedidoDevolucao ped, final Documento doc, final MovimentoDocumento mov) {
		// Scales each movement to the share of the order this row represents. For example, a row
		// total of 400 on an order of 1000 gives a ratio of 0.4, so a movement of 250 counts as
		// 100. A negated exchange row of -400 gives -0.4 and a negative amount. A zero order total
		// keeps the ratio at 1, avoiding division by zero.
		double ajusteValorPedido = 1;
		if (ped.getTotalPedido().doubleValue() != 0 && !ped.getTotalPedido().equals(modeloReg.getTotalPedido(dado))) {
			ajusteValorPedido = modeloReg.getTotalPedido(dado) / ped.getTotalPedido();
		}

		// A copy is made because the same source row produces one row per movement.
		Object[] dadoNovo = Arrays.copyOf(dado, dado.length);
		// Every collected document is cast to DocumentoReceber; any other type fails here.
		modeloReg.setDocumentoReceber(dadoNovo, (DocumentoReceber) doc);
		modeloReg.setMovimentoReceber(dadoNovo, mov);
		modeloReg.setDataPagamento(dadoNovo, mov.getDataMovimentacao());
		modeloReg.setDataVencimento(dadoNovo, doc.getDataVencimento());

		// The percentage was already set on the row by calculaComissao or
		// ajustaValoresTrocaDevolucao.
		double comissaoPerc = modeloReg.getComissaoPerc(dadoNovo);

		// Valor liquidado
		double valorPago = mov.getValorMovimento() * ajusteValorPedido;
		// Reversals are negated so that they cancel the liquidation they undo. A payment of 100 at
		// 5% gives a commission of 5.00, and its reversal gives -5.00.
		if (mov.getTipoMovimento() == TipoMovimento.ESTORNO_LIQUIDACAO) {
			valorPago = -valorPago;
		}

		double comissaoPercDocto = comissaoPerc;
		double comissaoValorDocto = NumberUtil.toFixed(valorPago * comissaoPercDocto / 100, 2);

		modeloReg.setValorPago(dadoNovo, valorPago);
		modeloReg.setComissaoPercDocto(dadoNovo, comissaoPercDocto);
		modeloReg.setComissaoValorDocto(dadoNovo, comissaoValorDocto);

		return dadoNovo;
	}

	/**
	 * Only financing, agreement and receivable payment forms are mapped. Their documents are
	 * gathered from every origin number of the generated payment. Other payment forms contribute
	 * no documents and therefore no liquidation rows.
	 */
	private Map<FormaPagamentoPedido, Collection<Documento>> mapeiaDocumentosReceber(DoctoPedidoDevolucao ped) {
		Map<FormaPagamentoPedido, Collection<Documento>> mapa = new HashMap<>();
		for (FormaPagamentoPedido forma : ped.getEncerramento().getFormasPagamento()) {
			if (forma instanceof AbstractPagamentoPedidoFinanciamento) {
				AbstractPagamentoPedidoFinanciamento fin = (AbstractPagamentoPedidoFinanciamento) forma;
				Collection<Documento> docs = new ArrayList<>();
				for (NumDocOrig ndo : fin.getFinanciamento().getPagamentoGerado().getDocumentosOrigem()) {
					docs.addAll(ndo.getDocumentos());
				}
				mapa.put(forma, docs);
			} else if (forma instanceof PagamentoPedidoConvenio) {
				PagamentoPedidoConvenio conv = (PagamentoPedidoConvenio) forma;
				Collection<Documento> docs = new ArrayList<>();
				for (NumDocOrig ndo : conv.getConvenio().getPagamentoGerado().getDocumentosOrigem()) {
					docs.addAll(ndo.getDocumentos());
				}
				mapa.put(forma, docs);
			} else if (forma instanceof PagamentoPedidoReceber) {
				PagamentoPedidoReceber rec = (PagamentoPedidoReceber) forma;
				Collection<Documento> docs = new ArrayList<>();
				for (NumDocOrig ndo : rec.getPagamento().getDocumentosOrigem()) {
					docs.addAll(ndo.getDocumentos());
				}
				mapa.put(forma, docs);
			}
		}
		return mapa;
	}

	/**
	 * Lista e processa dados brutos das trocas de produtos de um pedido
	 */
	private List<Object[]> listaDadosBrutosTroca(Relatorio rel, Filtro filtro, ModeloRegistroComissao modeloReg) {
		// Runs the ".troca" query, splits the rows per seller with their commission, then negates
		// them.
		List<Object[]> resultado = listaDadosBrutos(rel, filtro, modeloReg,
				new StringBuilder().append(rel.getNomeHQL()).append(".troca").toString());

		ajustaValoresTrocaDevolucao(modeloReg, resultado);

		return resultado;
	}

	/**
	 * Lista e processa dados brutos das devoluções (notas de devolução que são vinculadas aos pedidos)
	 */
	private List<Object[]> listaDadosBrutosDevolucao(Relatorio rel, Filtro filtro, ModeloRegistroComissao modeloReg) {
		// Stays empty unless considerarDevolucoes is set.
		List<Object[]> dadosBrutos = new ArrayList<>();

		if (NullUtil.booleanNotNull(filtro.getConsiderarDevolucoes())) {
			final Collection<Object[]> resultado = listaDadosBrutosSemProcessar(rel, filtro,
					new StringBuilder().append(rel.getNomeHQL()).append(".devolucao").toString());

			// cria um map para agrupar os valores por pedido
			Map<Pedido, Object[]> agrupado = new HashMap<>();

			// agrupa e tira as impurezas:
			for (Object[] object : NullUtil.collectionNotNull(resultado)) {
				// Each result row represents one returned note item, linked to its origin item on
				// an outgoing document.
				ComplementoItemNotaDocProprio comp = modeloReg.getDevolucao(object);
				ItemNota itNotaOrigem = comp.getItemNotaOrigem();
				DocumentoSaida doc = (DocumentoSaida) itNotaOrigem.getNota();

				for (DoctoPedidoDevolucao docto : NullUtil.setNotNull(doc.getPedidos())) {
					// Only Pedido instances can be grouped; any other linked document type aborts
					// the report.
					if (!(docto instanceof Pedido)) {
						throw new UnsupportedOperationException("Não suporta esse tipo de pedido.");
					}
					Pedido pedido = (Pedido) docto;

					if (!agrupado.containsKey(pedido)) {
						// Each order gets a fresh array of the same length. Only the slots set
						// below are filled, one row per order however many items were returned.
						agrupado.put(pedido, new Object[object.length]);
					}

					Object[] o = agrupado.get(pedido);

					modeloReg.setPedido(o, pedido);
					modeloReg.setIdPedido(o, pedido.getId());
					modeloReg.setCodigoPedido(o, pedido.getCodigoPedido());
					modeloReg.setPessoa(o, pedido.getPessoa());
					modeloReg.setDataPedido(o, pedido.getDataPedido());
					modeloReg.setDataFaturamento(o, pedido.getEncerramento().getDataEncerramento());
					// Accumulates the returned item totals per order, so items of 30 and 20 give
					// 50, which is later negated to -50. An item whose note is linked to several
					// orders adds its full total to each of them.
					modeloReg.setTotalPedido(o, NullUtil.doubleNotNull(modeloReg.getTotalPedido(o))
							+ BigDecimalUtil.currency(comp.getItemNota().getTotalItem()).doubleValue());
					// Commission slots start at zero so that calculaComissao computes from
					// nothing.
					modeloReg.setComissaoPerc(o, 0D);
					modeloReg.setComissaoValor(o, 0D);
					modeloReg.setValorPago(o, 0D);
					modeloReg.setComissaoPercDocto(o, 0D);
					modeloReg.setComissaoValorDocto(o, 0D);
					// The presence of a return record in this slot tells extraiDadosComissao to
					// use the accumulated total instead of the order items.
					modeloReg.setDevolucao(o, comp);
				}
			}

			dadosBrutos = processaDadosComissao(filtro, agrupado.values(), modeloReg);

			ajustaValoresTrocaDevolucao(modeloReg, dadosBrutos);
		}

		return dadosBrutos;
	}

	/**
	 * Ajusta valores de trocas e devoluções
	 */
	private void ajustaValoresTrocaDevolucao(ModeloRegistroComissao modeloReg, List<Object[]> dados) {
		for (Object[] dado : dados) {
			double totalPedido = modeloReg.getTotalPedido(dado);

			double comissaoValor = modeloReg.getComissaoValor(dado);
			double comissaoPerc = 0.0;

			// os ajustes serão feitos para considerar valor negativo
			totalPedido = -totalPedido;
			comissaoValor = -comissaoValor;

			if (totalPedido != 0) {
				comissaoPerc = comissaoValor * 100.0 / totalPedido;
			}

			modeloReg.setTotalPedido(dado, totalPedido);
			modeloReg.setComissaoPerc(dado, comissaoPerc);
			modeloReg.setComissaoValor(dado, comissaoValor);
		}
	}

	/**
	 * Lista a venda de pedidos
	 */
	private List<Object[]> listaDadosBrutosVenda(Relatorio rel, Filtro filtro, ModeloRegistroComissao modeloReg) {
		// The main sales query is the report's own HQL name, with no suffix.
		return listaDadosBrutos(rel, filtro, modeloReg, rel.getNomeHQL());
	}

	private List<Object[]> listaDadosBrutos(Relatorio rel, Filtro filtro, ModeloRegistroComissao modeloReg,
			String nomeHQL) {
		Collection<Object[]> dados = listaDadosBrutosSemProcessar(rel, filtro, nomeHQL);
		return processaDadosComissao(filtro, dados, modeloReg);
	}

	/**
	 * Every query runs on a copy of the report with only the HQL name replaced, so all other
	 * report settings carry over.
	 */
	private Collection<Object[]> listaDadosBrutosSemProcessar(Relatorio rel, Filtro filtro, String nomeHQL) {
		rel = clonaRelatorio(rel);
		rel.setNomeHQL(nomeHQL);

		return getRelatorioDao().listaDadosBrutosRelatorio(rel, filtro);
	}

	/**
	 * Sorts the list in place and returns it. Rows are always grouped by seller first, then
	 * ordered by order date, customer, or, by default, order.
	 */
	private List<Object[]> ordenaDadosComissao(Relatorio rel, Filtro filtro, ModeloRegistroComissao modeloReg,
			List<Object[]> dadosBrutos) {
		Comparator<Object[]> comparator;
		switch (filtro.getOrdemComissao()) {
		case DATAPEDIDO:
			comparator = new OrdemVendedorComissaoComparator(modeloReg, new OrdemDataPedidoComissaoComparator(modeloReg));
			break;
		case CLIENTE:
			comparator = new OrdemVendedorComissaoComparator(modeloReg, new OrdemClienteComissaoComparator(modeloReg));
			break;
		case PEDIDO:
		default:
			comparator = new OrdemVendedorComissaoComparator(modeloReg, new OrdemPedidoComissaoComparator(modeloReg));
			break;
		}
		Collections.sort(dadosBrutos, comparator);
		return dadosBrutos;
	}

	/**
	 * Returns the same list, with no rows removed, after writing each row's receivable document
	 * and movement slots back through modeloReg.
	 */
	private List<Object[]> filtraDadosComissao(Relatorio rel, Filtro filtro, ModeloRegistroComissao modeloReg,
			List<Object[]> dadosBrutos) {
		for (Object[] dado : dadosBrutos) {
			modeloReg.setDocumentoReceber(dado, modeloReg.getDocumentoReceber(dado));
			modeloReg.setMovimentoReceber(dado, modeloReg.getMovimentoReceber(dado));
		}

		return dadosBrutos;
	}

	// para cada registro do resultado da listagem, cria um registro para cada vendedor (primário e secundário)
	private List<Object[]> processaDadosComissao(Filtro filtro, Collection<Object[]> dados,
			ModeloRegistroComissao modeloReg) {
		// The incoming array becomes the primary seller's row. When a filter seller is set, only
		// the matching seller's rows are kept.
		List<Object[]> dadosBrutos = new ArrayList<Object[]>();
		for (Object[] dado : dados) {
			DoctoPedidoDevolucao ped = modeloReg.getPedido(dado);

			// separa o vendedor primário do secundário
			DadoComissaoVendedor vendedorPrimario = new DadoComissaoVendedor(ped.getVendedor(), ped.getComissaoPerc());
			// Only the first additional seller on the order is considered; any others are ignored.
			DadoComissaoVendedor vendedorSecundario = null;
			if (!NullUtil.isEmpty(ped.getVendedoresAdicionais())) {
				VendedorAdicionalPedido adicional = ped.getVendedoresAdicionais().iterator().next();
				vendedorSecundario = new DadoComissaoVendedor(adicional.getVendedor(), adicional.getComissaoPerc());
			}

			// dados dos vendedores primário e secundário
			Object[] dadoPrimario = null;
			Object[] dadoSecundario = null;

			if (filtro.getVendedor() == null || filtro.getVendedor().equals(vendedorPrimario.getVendedor())) {
				dadoPrimario = dado;
				dadosBrutos.add(dadoPrimario);
			}

			// When the secondary seller is the primary one, both commissions go into one shared
			// row. If the primary was filtered out, nothing is produced for that seller.
			if (vendedorSecundario != null) {
				if (vendedorSecundario.getVendedor().equals(vendedorPrimario.getVendedor())) {
					// faz com que seja referenciado o mesmo objeto:
					dadoSecundario = dadoPrimario;
				} else if (filtro.getVendedor() == null || filtro.getVendedor().equals(vendedorSecundario.getVendedor())) {
					// no caso de ter o secundário, cria um novo registro que será baseado no primário:
					dadoSecundario = Arrays.copyOf(dado, dado.length);
					dadosBrutos.add(dadoSecundario);
				}
			}

			// The primary seller is calculated first. In the shared-row case, the second call
			// starts from the primary's result: 3% on 1000 gives 30, then 2% adds 20, giving 50
			// and a recomputed 5%. The secondary call uses getComissoesUtilizadasVendedor2.
			if (dadoPrimario != null) {
				calculaComissao(modeloReg, dadoPrimario, vendedorPrimario, filtro.getComissoesUtilizadas());
			}
			if (dadoSecundario != null) {
				calculaComissao(modeloReg, dadoSecundario, vendedorSecundario, filtro.getComissoesUtilizadasVendedor2());
			}
		}
		return dadosBrutos;
	}

	/**
	 * Calcula a comissão do vendedor no dado especificado
	 * 
	 * @param dado dado bruto e no dado resultado
	 * @param dadoVendedor dados do vendedor
	 * @param prioridadeComissoes prioridades das comissões
	 */
	private void calculaComissao(ModeloRegistroComissao modeloReg, Object[] dado, DadoComissaoVendedor dadoVendedor,
			OrigemComissao[] prioridadeComissoes) {
		// Starts from the commission already stored in the row and applies the priority origins in
		// order until nothing remains to commission. PEDIDO and VENDEDOR each apply a percentage
		// to the whole remainder and stop the loop. PRODUTO charges only items with their own
		// commission and subtracts those items from the remainder. A total that is zero or
		// negative earns nothing.
		DadoComissaoPedido dc = extraiDadosComissao(modeloReg, dado);
		modeloReg.setVendedor(dado, dadoVendedor.getVendedor());

		double valorComissionar = dc.getTotalPedido();
		double comissaoPerc = modeloReg.getComissaoPerc(dado);
		double comissaoValor = modeloReg.getComissaoValor(dado);

		// Example with PRODUTO before PEDIDO on a 1000 order. One item of 400 at 10% gives 40 and
		// leaves 600. PEDIDO at 2% then adds 12, for a value of 52. The percentage is first set to
		// 4, then recomputed to 5.2 because it was no longer zero.
		for (Iterator<OrigemComissao> iterator = Arrays.asList(prioridadeComissoes).iterator(); valorComissionar > 0
				&& iterator.hasNext();) {
			OrigemComissao oc = iterator.next();
			if (valorComissionar > 0) {
				switch (oc) {
				case PEDIDO:
					if (NullUtil.doubleNotNull(dadoVendedor.getComissaoPercPedido()) > 0) {
						comissaoValor += valorComissionar * dadoVendedor.getComissaoPercPedido() / 100.0;
						if (comissaoPerc == 0) {
							comissaoPerc = dadoVendedor.getComissaoPercPedido();
						} else {
							// Once a percentage already exists, the effective percentage is
							// recomputed over the whole order total instead of being replaced.
							comissaoPerc = comissaoValor * 100 / dc.getTotalPedido();
						}
						valorComissionar = 0;
					}
					break;
				case VENDEDOR:
					if (NullUtil.doubleNotNull(dadoVendedor.getVendedor().getPercentualComissao()) > 0) {
						comissaoValor += valorComissionar * dadoVendedor.getVendedor().getPercentualComissao() / 100.0;
						if (comissaoPerc == 0) {
							comissaoPerc = dadoVendedor.getVendedor().getPercentualComissao();
						} else {
							comissaoPerc = comissaoValor * 100 / dc.getTotalPedido();
						}
						valorComissionar = 0;
					}
					break;
				case PRODUTO:
					boolean achouComissaoProduto = false;
					for (DadoComissaoItem ci : dc.getDadosComissaoItem()) {
						final Item item = ci.getPedidoItem().getItem();

						if (NullUtil.doubleNotNull(item.getComissaoPercentual()) > 0
								|| NullUtil.doubleNotNull(item.getComissaoValor()) > 0) {
							achouComissaoProduto = true;
							if (NullUtil.doubleNotNull(item.getComissaoPercentual()) > 0) {
								// A missing rated total aborts the report with the order item id
								// in the message.
								if (ci.getTotalRateado() == null) {
									throw new NullPointerException(new StringBuilder()
											.append("Total rateado do item de pedido de id = ")
											.append(ci.getPedidoItem().getId()).append(" está nulo!").toString());
								}
								comissaoValor += ci.getTotalRateado() * item.getComissaoPercentual() / 100.0;
							}
							if (NullUtil.doubleNotNull(item.getComissaoValor()) > 0) {
								// A fixed commission is paid per unit: 3 units at 2.50 add 7.50.
								comissaoValor += ci.getQuantidade() * item.getComissaoValor();
							}
							valorComissionar -= ci.getTotalRateado();
						}
					}
					if (achouComissaoProduto) {
						comissaoPerc = comissaoValor * 100 / dc.getTotalPedido();
					}
					break;
				}
			}
		}

		// ajusta o arredondamento
		comissaoPerc = NumberUtil.toFixed(comissaoPerc, 2);
		// Both values are rounded to two decimals only after all origins have been applied, so
		// intermediate sums keep full precision.
		comissaoValor = NumberUtil.toFixed(comissaoValor, 2);

		// For exchange rows, this writes back the exchange-limited total, not the order total.
		modeloReg.setTotalPedido(dado, dc.getTotalPedido());
		modeloReg.setComissaoPerc(dado, comissaoPerc);
		modeloReg.setComissaoValor(dado, comissaoValor);
	}

	/**
	 * Starts from the order's full items and total. An exchange then narrows both to the exchanged
	 * quantities. A return replaces the total with the row's accumulated returned value and drops
	 * the items, so PRODUTO finds nothing for return rows.
	 */
	private DadoComissaoPedido extraiDadosComissao(ModeloRegistroComissao modeloReg, Object[] dado) {
		DoctoPedidoDevolucao ped = modeloReg.getPedido(dado);
		//antes de tudo extrai os dados normais de comissão:
		DadoComissaoPedido cp = extraiDadosComissaoNormal(ped);

		// no caso de ter trocas vinculadas, altera os dados da comissão
		PagamentoPedidoTroca troca = modeloReg.getTroca(dado);
		if (troca != null) {
			extraiDadosComissaoTroca(troca, cp);
		}

		// no caso de ter devoluções vinculadas, altera os dados da comissão
		ComplementoItemNotaDocProprio devolucao = modeloReg.getDevolucao(dado);
		if (devolucao != null) {
			extraiDadosComissaoDevolucao(cp, dado, modeloReg);
		}

		return cp;
	}

	/**
	 * Sums the exchanged quantity per item, then consumes it across the order items in order.
	 * Order items not in the exchange end with a rated total of 0. The new order total is the
	 * rounded sum of the rated totals.
	 */
	private void extraiDadosComissaoTroca(PagamentoPedidoTroca troca, DadoComissaoPedido cp) {
		// Cria dados de quantidade dos itens trocados
		Map<Item, Double> quantidades = new HashMap<>();
		for (ItemTrocado it : troca.getItens()) {
			Item item = it.getItem();
			Double quantidade = quantidades.get(item);
			if (quantidade == null) {
				quantidade = 0D;
			}
			quantidade += it.getQuantidadeConvertida();
			quantidades.put(item, quantidade);
		}

		double total = 0;

		// limita o total rateado de cada item à quantidade trocada
		for (DadoComissaoItem ci : cp.getDadosComissaoItem()) {
			// An exchange of 2 units against an order line of 5 units totalling 100 scales the
			// line to a rated total of 40 and a quantity of 2. A line smaller than the remaining
			// quantity keeps its full total and reduces the remainder for later lines of the same
			// item.
			Item item = ci.getPedidoItem().getItem();
			double restante = NullUtil.doubleNotNull(quantidades.get(item));
			if (ci.getQuantidade() < restante) {
				restante -= ci.getQuantidade();
			} else {
				ci.setTotalRateado(ci.getTotalRateado() * restante / ci.getQuantidade());
				ci.setQuantidade(restante);
				restante = 0;
			}
			total += ci.getTotalRateado();
			quantidades.put(item, restante);
		}

		// ajusta o arredondamento
		total = NumberUtil.toFixed(total, 2);

		// ajusta o total do pedido
		cp.setTotalPedido(total);
	}

	/**
	 * Uses the returned value accumulated in the row as the commission base; the empty item list
	 * disables per-item commission.
	 */
	private void extraiDadosComissaoDevolucao(DadoComissaoPedido cp, Object[] dado,
			ModeloRegistroComissao modeloReg) {
		cp.setTotalPedido(modeloReg.getTotalPedido(dado));
		cp.setDadosComissaoItem(new ArrayList<>());
	}

	/**
	 * Builds one entry per order item, using its converted quantity and rated total, with the
	 * order's total as the base.
	 */
	private DadoComissaoPedido extraiDadosComissaoNormal(DoctoPedidoDevolucao ped) {
		DadoComissaoPedido cp = new DadoComissaoPedido();
		cp.setPedido(ped);
		cp.setTotalPedido(ped.getTotalPedido());
		cp.setDadosComissaoItem(new ArrayList<DadoComissaoItem>());
		for (PedidoItem pi : ped.getItens()) {
			DadoComissaoItem ci = new DadoComissaoItem();
			ci.setPedidoItem(pi);
			ci.setQuantidade(pi.getQuantidadeConvertida());
			ci.setTotalRateado(pi.getTotalItemRateado());

			cp.getDadosComissaoItem().add(ci);
		}

		return cp;
	}

	/**
	 * Empty priority lists default to PEDIDO, VENDEDOR, PRODUTO. Both lists are then copied into
	 * the shared parameters, which throws ConfigurationException when none are set, before the
	 * inherited validation runs.
	 */
	@Override
	protected void validaFiltro(Relatorio relatorio, Filtro filtro) {
		if (NullUtil.isEmpty(filtro.getComissoesUtilizadas())) {
			filtro.setComissoesUtilizadas(new OrigemComissao[] {
					OrigemComissao.PEDIDO,
					OrigemComissao.VENDEDOR,
					OrigemComissao.PRODUTO, });
		}

		if (NullUtil.isEmpty(filtro.getComissoesUtilizadasVendedor2())) {
			filtro.setComissoesUtilizadasVendedor2(new OrigemComissao[] {
					OrigemComissao.PEDIDO,
					OrigemComissao.VENDEDOR,
					OrigemComissao.PRODUTO, });
		}

		// grava as prioridades do filtro nos parâmetros:
		getParametroComissao().setPriorizacao(new ArrayList<>(Arrays.asList(filtro.getComissoesUtilizadas())));
		getParametroComissao()
				.setPriorizacaoVendedor2(new ArrayList<>(Arrays.asList(filtro.getComissoesUtilizadasVendedor2())));

		super.validaFiltro(relatorio, filtro);
	}

	/**
	 * Fills only the empty priority lists, taking them from the shared parameters or, when those
	 * are not set, from the default order PEDIDO, VENDEDOR, PRODUTO.
	 */
	@Override
	public void valoresDefault(Filtro filtro) {
		if (NullUtil.isEmpty(filtro.getComissoesUtilizadas())) {
			List<OrigemComissao> priorizacao = getParametroComissao().getPriorizacao();
			if (NullUtil.isEmpty(priorizacao)) {
				priorizacao =
						Arrays.asList(OrigemComissao.PEDIDO, OrigemComissao.VENDEDOR,
								OrigemComissao.PRODUTO);
			}
			filtro.setComissoesUtilizadas(priorizacao.toArray(new OrigemComissao[priorizacao.size()]));
		}

		if (NullUtil.isEmpty(filtro.getComissoesUtilizadasVendedor2())) {
			List<OrigemComissao> priorizacao = getParametroComissao().getPriorizacaoVendedor2();
			if (NullUtil.isEmpty(priorizacao)) {
				priorizacao =
						Arrays.asList(OrigemComissao.PEDIDO, OrigemComissao.VENDEDOR,
								OrigemComissao.PRODUTO);
			}
			filtro.setComissoesUtilizadasVendedor2(priorizacao.toArray(new OrigemComissao[priorizacao.size()]));
		}
	}

	/**
	 * Fails with a ConfigurationException instead of returning null when the parameters were never
	 * set.
	 */
	public ParametroComissao getParametroComissao() {
		if (parametroComissao == null) {
			throw new ConfigurationException("Parâmetros de comissão não informados.");
		}
		return parametroComissao;
	}

	public void setParametroComissao(ParametroComissao parametroComissao) {
		this.parametroComissao = parametroComissao;
	}
}
