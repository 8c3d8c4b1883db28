/*
 * Builds a dynamic ABC curve of sales: it loads sale items from orders and entry documents, prices
 * their cost through a stock price calculator, then groups, ranks, totals and pages them for the
 * screen, for a Jasper report and for a CMV line of the DRE. busca stores the filter in the filtro
 * field, fills the filter's cache via obtemDados and then runs transformaDados. montaDataSource
 * reuses the cached items without reloading them, and listaRelatorios, transformaDados and the
 * aggregation methods read the stored field, so busca must run first. Items leave the cache in
 * batches of 1000 and become either one row per item or one row per grouping key. The rows then
 * pass through a fixed chain of markup, ordering, totals, cut, shares, running sums and sequence
 * numbers, and every amount takes its sign from the item's EntradaSaida.
 */
package com.ats.venda.service.consulta.curvaabc.impl;

import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.Regime;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ChaveProdutoGradeFilialData;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.documentofiscal.model.bo.DocumentoEntradaBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.estoque.model.service.CalculoEstoquePrecoService;
import com.ats.estoque.model.service.EstoquePrecoCalculator;
import com.ats.financeiro.model.pojo.auxiliar.DadoDRE;
import com.ats.financeiro.model.pojo.enumeration.OrigemDRE;
import com.ats.financeiro.model.pojo.filtro.DreFilter;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorLazyList;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.framework.util.map.MapUtil;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.bo.PedidoDevolucaoEstoqueBO;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoDevolucaoEstoque;
import com.ats.venda.model.pojo.auxiliar.abc.CacheCurvaAbcDinamica;
import com.ats.venda.model.pojo.auxiliar.abc.DadoCurvaAbcDinamica;
import com.ats.venda.model.pojo.auxiliar.abc.ItemCurvaAbcDinamica;
import com.ats.venda.model.pojo.auxiliar.abc.TotalCurvaAbcDinamica;
import com.ats.venda.model.pojo.filtro.CurvaAbcDinamicaFilter;
import com.ats.venda.model.pojo.filtro.enumeration.OrdenacaoCurvaAbcDinamica;
import com.ats.venda.model.pojo.filtro.enumeration.PeriodoCurvaABC;
import com.ats.venda.model.pojo.filtro.enumeration.PrecoCalculoCurvaABC;
import com.ats.venda.model.pojo.filtro.enumeration.TotalizacaoCurvaAbc;
import com.ats.venda.service.consulta.curvaabc.CurvaAbcDinamicaService;
import com.google.common.base.Function;
import com.google.common.collect.Iterables;
import com.google.common.collect.Ordering;
import com.sun.faces.config.ConfigurationException;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The filtro field makes each instance keep state from one call to the next.
 */
public class CurvaAbcDinamicaServiceImpl implements CurvaAbcDinamicaService {

	private final static Logger logger = LoggerFactory.getLogger(CurvaAbcDinamicaServiceImpl.class);

	/**
	 * These filter properties are left out of the cache snapshot and are ignored by isCacheValido,
	 * so changing the price basis, item count, ordering or totalization does not count as a filter
	 * change. All of them act only in transformaDados or in the aggregation step, which work on
	 * items already loaded.
	 */
	private static String[] FILTROS_DINAMICOS = { "cache", "precoCalculo", "quantidadeItens", "ordenacao", "totalizacao"
	};

	private PedidoBO<Pedido> pedidoBO;
	private DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO;
	private CalculoEstoquePrecoService calculoEstoquePrecoService;

	private PedidoDevolucaoEstoqueBO<PedidoDevolucaoEstoque> pedidoDevolucaoEstoqueBO;

	private ProdutoBO<Produto> produtoBO;

	/**
	 * Holds the filter of the last busca call. transformaDados, calculaMarkups and listaRelatorios
	 * read their especifico flag from this field rather than from their parameter, the aggregation
	 * methods read the troca/devolução flag from their parameter, and dadosDRE allows it to be null.
	 */
	private CurvaAbcDinamicaFilter filtro;

	@Override
	public Paginator<DadoCurvaAbcDinamica> busca( SearchFilter searchFilter ) {
		final CurvaAbcDinamicaFilter filtro = (CurvaAbcDinamicaFilter) searchFilter;
		setFiltro( filtro );
		obtemDados( filtro );
		return transformaDados( filtro );
	}

	@Override
	public DadosRelatorioSimples montaDataSource( final Relatorio rel, final CurvaAbcDinamicaFilter filtro ) {
		final List<DadoCurvaAbcDinamica> list = new PaginatorLazyList<DadoCurvaAbcDinamica>(transformaDados(filtro));
		return new DadosRelatorioSimples(new JRBeanCollectionDataSource(list),
				new MapBuilder()
				.put("empresa", "")
				.put("filtro", filtro)
				.put("data", DateUtil.dataHoraParaString( new Date() ) )
				.put("filiais", getFiliaisString( filtro ) )
				.put("totalizarQuantidade", filtro.getTotalizaQuantidadeItem())
				.put("totalizarTotalCusto", filtro.getTotalizaTotalCusto())
				.put("EnumUtil", EnumUtil.class)
				.put("periodoString", filtro.getPeriodo() == null ? "" : 
						new StringBuilder("Período: ")
						.append(DateUtil.dataParaString(filtro.getPeriodo().getDataInicio())).append(" a ")
						.append(DateUtil.dataParaString(filtro.getPeriodo().getDataFinal()))
						.toString())
				.put("labelData", filtro.getTipoPeriodo().equals(PeriodoCurvaABC.FATURAMENTO) ? "DATA FAT." : "DATA EMIS.")
				.getMap());
	}

	/**
	 * Joins the selected branches as "code - name" pairs after a singular or plural prefix (a branch
	 * without code by its code as a person, as the module's lists of branches name it). For
	 * two branches 1/A and 2/B the loop yields "Filiais: 1 - A, 2 - B, ", and the cut to length
	 * minus two drops the trailing separator. With no branches only the prefix "Filial: " is
	 * returned.
	 */
	private String getFiliaisString( final CurvaAbcDinamicaFilter filter ) {
		String codigos = !NullUtil.isEmpty( filter.getFiliais() ) && filter.getFiliais().length > 1 ? "Filiais: " : "Filial: ";
		if ( !NullUtil.isEmpty( filter.getFiliais() ) ) {
			for ( final Filial fil : filter.getFiliais() ) {
				codigos = new StringBuilder( codigos )
				.append( NullUtil.isEmpty( fil.getCodigoFilial() ) ? fil.getCodigo() : fil.getCodigoFilial() )
				.append( " - " )
				.append( fil.getNome() )
				.append( ", " )
				.toString();
			}
			codigos = StringUtil.limitaTamanho( codigos, codigos.length() - 2 );
			return codigos;
		}
		return codigos;
	}

	@Override
	public Collection<Relatorio> listaRelatorios( final String nomeView ) {
		final Relatorio rel = new Relatorio();
		rel.setTitulo( "CURVA ABC DINÂMICA" );
		if(NullUtil.booleanNotNull(getFiltro().getRelatorioEspecifico())){
			if(getFiltro().getTotalizacao().equals(TotalizacaoCurvaAbc.PRODUTO)){
				rel.setNomeModeloExcel( "curvaAbcDinamicaReferenciaEspecifico" );
			}else{
				rel.setNomeModeloExcel( "curvaAbcDinamicaEspecifico" );
			}
		}else{
			if(getFiltro().getTotalizacao().equals(TotalizacaoCurvaAbc.PRODUTO)){
				rel.setNomeModeloExcel( "curvaAbcDinamicaReferencia" );
			}else{
				rel.setNomeModeloExcel( "curvaAbcDinamica" );
			}
		}
		rel.setNomeModelo( "curvaAbcDinamica" );
		return CollectionUtil.listOf( rel );
	}

	/**
	 * Produces a one-line DRE entry for cost of goods sold: it builds its own ABC filter, loads
	 * only billed items and sums totalCusto over the rows, without markups, ordering or cuts. A
	 * CAIXA regime reads by billing date and any other regime by sale date. The price basis is
	 * mapped by enum constant name, so valueOf throws IllegalArgumentException if
	 * PrecoCalculoCurvaABC has no constant with the same name.
	 */
	public List<DadoDRE> dadosDRE( final DreFilter filtro ) {
		final CurvaAbcDinamicaFilter filtroAbc = new CurvaAbcDinamicaFilter();
		filtroAbc.setFiliais( filtro.getFiliais() );
		filtroAbc.setTipoPeriodo( filtro.getRegime() == Regime.CAIXA ? PeriodoCurvaABC.FATURAMENTO : PeriodoCurvaABC.VENDA );
		filtroAbc.setPeriodo( filtro.getPeriodo() );
		filtroAbc.setPrecoCalculo( PrecoCalculoCurvaABC.valueOf( filtro.getPrecoCalculo().name() ) );
		filtroAbc.setApenasFaturados( true );
		filtroAbc.setConsidTrocaDev( Boolean.TRUE );
		obtemDados( filtroAbc );
		List<DadoCurvaAbcDinamica> dadosAbc;
		// The row mode follows the filter of the last busca, not filtroAbc, and grouped rows are
		// used when no busca has run. Both modes add the same per-item rounded costs and skip the
		// same items, so the sum does not depend on this choice.
		if(this.filtro != null && NullUtil.booleanNotNull(this.filtro.getRelatorioEspecifico()) ){
			dadosAbc = naoAgrupaVendas( filtroAbc );
		}	else	{
			dadosAbc = agrupaVendas( filtroAbc );
		}
		
		BigDecimal totalCusto = BigDecimalUtil.ZERO;
		for ( final DadoCurvaAbcDinamica dadoAbc : dadosAbc ) {
			totalCusto = totalCusto.add( dadoAbc.getTotalCusto() );
		}

		final DadoDRE dado = new DadoDRE();
		dado.setCodigo( "CMV" );
		dado.setDescricao( "Custo de mercadoria vendida (CMV)" );
		dado.setOrigem( OrigemDRE.CUSTO_VENDA );
		dado.setValor( totalCusto );

		return Arrays.asList( dado );
	}

	/**
	 * The order of steps matters. Markups must exist before ordering by MARKUP. The general total
	 * is taken before limitaQuantidade, so the shares of the top N rows are shares of the whole
	 * result. Running sums need the shares, and sequence numbers and ranking totals count only the
	 * rows that are kept. The total is also stored in the cache for callers.
	 */
	private Paginator<DadoCurvaAbcDinamica> transformaDados( final CurvaAbcDinamicaFilter filtro ) {
		logger.info( new StringBuilder( "Início transformação dos dados: " ).append( DateUtil.dataHoraMinutoSegundoParaString( new Date() ) ).toString() );
		List<DadoCurvaAbcDinamica> retorno;
		// The especifico flag comes from the stored filter even when montaDataSource passes a
		// different filter.
		if(NullUtil.booleanNotNull(getFiltro().getRelatorioEspecifico())){
			retorno = naoAgrupaVendas( filtro );
		} else {
			retorno = agrupaVendas( filtro );
		}
		calculaMarkups( retorno );
		ordenaDados( filtro, retorno );
		final TotalCurvaAbcDinamica geral = calculaTotal( retorno );
		retorno = limitaQuantidade( filtro, retorno );
		calculaParticipacoes( retorno, geral );
		calculaAcumulados( filtro, retorno );
		preencheSequencia( retorno );
		calculaTotalRanking( retorno, geral );
		filtro.getCache().setTotal( geral );

		final Paginator<DadoCurvaAbcDinamica> dadosRetorno = PaginatorUtil.paginate( retorno );

		logger.info( new StringBuilder( "Fim transformação dos dados: " ).append( DateUtil.dataHoraMinutoSegundoParaString( new Date() ) ).toString() );

		return dadosRetorno;
	}

	/**
	 * Clears the sale, running sale, cost and discount amounts on rows whose quantity
	 * BigDecimalUtil.isEmpty reports as empty, and leaves the other fields as they are.
	 */
	private void trataQuantidadesZeradas( final List<DadoCurvaAbcDinamica> retorno ) {
		for ( final DadoCurvaAbcDinamica dado : retorno ) {
			if ( BigDecimalUtil.isEmpty( dado.getQuantidade() ) ) {
				dado.setTotalVenda( BigDecimalUtil.ZERO );
				dado.setVendaAcumulada( BigDecimalUtil.ZERO );
				dado.setTotalCusto( BigDecimalUtil.ZERO );
				dado.setDescontoValorTotal( BigDecimalUtil.ZERO );
			}
		}
	}

	/**
	 * Feeds only the rows kept after limitaQuantidade into the ranking part of the total, while
	 * calculaTotal has already added every row.
	 */
	private void calculaTotalRanking( final List<DadoCurvaAbcDinamica> retorno, final TotalCurvaAbcDinamica geral ) {
		for ( final DadoCurvaAbcDinamica dado : retorno ) {
			geral.somaRanking( dado );
		}
	}

	/**
	 * Numbers the rows from 1 in their final order, so it must run after ordering and after the
	 * cut.
	 */
	private void preencheSequencia( final List<DadoCurvaAbcDinamica> retorno ) {
		int sequencia = 1;
		for ( final DadoCurvaAbcDinamica dado : retorno ) {
			dado.setNumeroSequencial( sequencia++ );
		}
	}

	/**
	 * Keeps running sums in list order: sale totals of 60, 30 and 10 get vendaAcumulada values of
	 * 60, 90 and 100. The accumulated percentage adds the markup share when ordering is MARKUP and
	 * the sale share for every other ordering.
	 */
	private void calculaAcumulados( final CurvaAbcDinamicaFilter filtro, final List<DadoCurvaAbcDinamica> retorno ) {
		BigDecimal venda = BigDecimalUtil.ZERO;
		BigDecimal markup = BigDecimalUtil.ZERO;
		BigDecimal percentual = BigDecimalUtil.ZERO;
		for ( final DadoCurvaAbcDinamica dado : retorno ) {
			venda = venda.add( dado.getTotalVenda() );
			markup = markup.add( dado.getMarkup() );
			percentual = percentual.add( filtro.getOrdenacao() == OrdenacaoCurvaAbcDinamica.MARKUP ? dado.getPercentualMarkup() : dado.getPercentualVenda() );
			dado.setVendaAcumulada( venda );
			dado.setMarkupAcumulado( markup );
			dado.setPercentualAcumulado( percentual );

		}
	}

	/**
	 * Shares are measured against the total of all rows, so after a cut to the top N the kept
	 * rows' percentages add up to less than a full list would reach.
	 */
	private void calculaParticipacoes( final List<DadoCurvaAbcDinamica> retorno, final TotalCurvaAbcDinamica geral ) {
		for ( final DadoCurvaAbcDinamica dado : retorno ) {
			dado.setPercentualVenda( BigDecimalUtil.percentOf( dado.getTotalVenda(), geral.getVenda() ) );
			dado.setPercentualMarkup( BigDecimalUtil.percentOf( dado.getMarkup(), geral.getMarkup() ) );
		}
	}

	/**
	 * A quantidadeItens of zero or less keeps every row; a positive value keeps the first N rows
	 * of the list, which is already ordered.
	 */
	private List<DadoCurvaAbcDinamica> limitaQuantidade( final CurvaAbcDinamicaFilter filtro, final List<DadoCurvaAbcDinamica> retorno ) {
		return filtro.getQuantidadeItens() > 0 ? CollectionUtil.subList( retorno, 0, filtro.getQuantidadeItens() ) : retorno;
	}

	/**
	 * Adds every row, before any cut, into a new total through soma.
	 */
	private TotalCurvaAbcDinamica calculaTotal( final List<DadoCurvaAbcDinamica> retorno ) {
		final TotalCurvaAbcDinamica geral = new TotalCurvaAbcDinamica();
		for ( final DadoCurvaAbcDinamica dado : retorno ) {
			geral.soma( dado );
		}
		return geral;
	}

	/**
	 * Sorts in place, descending, by markup, by quantity or, for any other ordering, by sale
	 * total. Because reverse is applied after nullsLast, rows whose key is null end up first.
	 * Collections.sort is stable, so rows that tie keep the order the aggregation left them in.
	 */
	private void ordenaDados( final CurvaAbcDinamicaFilter filtro, final List<DadoCurvaAbcDinamica> retorno ) {
		final Function<DadoCurvaAbcDinamica, BigDecimal> funcaoOrdenacao = filtro.getOrdenacao() == OrdenacaoCurvaAbcDinamica.MARKUP ? new Function<DadoCurvaAbcDinamica, BigDecimal>() {
			@Override
			public BigDecimal apply( final DadoCurvaAbcDinamica dado ) {
				return dado == null ? null : dado.getMarkup();
			}
		} : filtro.getOrdenacao() == OrdenacaoCurvaAbcDinamica.QUANTIDADE ? new Function<DadoCurvaAbcDinamica, BigDecimal>() {
			@Override
			public BigDecimal apply( final DadoCurvaAbcDinamica dado ) {
				return dado == null ? null : dado.getQuantidade();
			}
		} : new Function<DadoCurvaAbcDinamica, BigDecimal>() {
			@Override
			public BigDecimal apply( final DadoCurvaAbcDinamica dado ) {
				return dado == null ? null : dado.getTotalVenda();
			}
		};
		Collections.sort( retorno, Ordering.natural().nullsLast().onResultOf( funcaoOrdenacao ).reverse() );
	}

	/**
	 * markup is sale minus cost. markupPerc is set only when cost is non-zero (and, in especifico
	 * mode, sale too) and is left untouched otherwise. The standard mode uses percentOf(venda, custo) minus CEM. The
	 * especifico mode uses margin over sale: a sale of 150 and a cost of 100 give 50 / 150 =
	 * 0.3333 at four decimals with HALF_UP, which is then multiplied by CEM and rounded with
	 * currency.
	 */
	private void calculaMarkups( final List<DadoCurvaAbcDinamica> retorno ) {

		for ( final DadoCurvaAbcDinamica dado : retorno ) {
			dado.setMarkup( dado.getTotalVenda().subtract( dado.getTotalCusto() ) );
			if ( !BigDecimalUtil.isZero( dado.getTotalCusto() ) ) {
				if(!NullUtil.booleanNotNull(getFiltro().getRelatorioEspecifico())){
					dado.setMarkupPerc( BigDecimalUtil.percentOf( dado.getTotalVenda(), dado.getTotalCusto() ).subtract( BigDecimalUtil.CEM ) );
				}else if ( !BigDecimalUtil.isZero( BigDecimalUtil.currency( dado.getTotalVenda() ) ) ) {
					BigDecimal valorSubstituir = BigDecimalUtil.currency(dado.getTotalVenda()).subtract(BigDecimalUtil.currency(dado.getTotalCusto()));
					valorSubstituir = valorSubstituir.divide(BigDecimalUtil.currency(dado.getTotalVenda()), 4, RoundingMode.HALF_UP);
					valorSubstituir = BigDecimalUtil.currency(valorSubstituir.multiply(BigDecimalUtil.CEM));
					dado.setMarkupPerc( valorSubstituir );
				}
			}
		}
	}

	/**
	 * Produces one row per loaded item, with its date, description, signed cost, sale and
	 * quantity, plus a discount; rows are never merged, even when items share a grouping key.
	 */
	private List<DadoCurvaAbcDinamica> naoAgrupaVendas( final CurvaAbcDinamicaFilter filtro ) {

		logger.info( new StringBuilder( "Início naoAgrupaVendas: " ).append( DateUtil.dataHoraMinutoSegundoParaString( new Date() ) ).toString() );

		final EstoquePrecoCalculator.PrecoCalculado precoUtilizado = EstoquePrecoCalculator.PrecoCalculado.valueOf( filtro.getPrecoCalculo().name() );

		final List<DadoCurvaAbcDinamica> listaDados = new ArrayList<>();

		// evita ir detalhe por detalhe em várias consultas
		for ( final List<ItemCurvaAbcDinamica> itens : Iterables.partition( filtro.getCache().getItens(), 1000 ) ) {

			// Keys are collected in a set, so items with the same product, grade, branch and date
			// are priced once per batch. 2500 items give batches of 1000, 1000 and 500, and so
			// three getPrecos calls.
			final Set<ChaveProdutoGradeFilialData> chavesEstoqueBusca = new HashSet<>();
			for ( final ItemCurvaAbcDinamica item : itens ) {
				chavesEstoqueBusca.add( montaChave( item ) );
			}

			final Map<ChaveProdutoGradeFilialData, Double> precosPorChave = filtro.getCache().getCalculator().getPrecos( precoUtilizado, chavesEstoqueBusca );

			for ( final ItemCurvaAbcDinamica item : itens ) {
				// If the given filter's considTrocaDev flag is not true, items without a
				// codigoPedido are left out; if the flag is true, every
				// item counts.
				if(!NullUtil.booleanNotNull(filtro.getConsidTrocaDev())){
					if(item.getCodigoPedido() != null){
						
						final ChaveValor<Long, String> chave = item.chaveValor( filtro.getTotalizacao() );
						final String descricao = chave == null ? "**indeterminado**" : chave.getValor();
						
						// A key missing from precosPorChave goes through doubleNotNull instead of
						// unboxing a null. new BigDecimal(double) keeps the binary expansion of
						// the price, and the currency call inside valor rounds the product.
						final Double custoUnitario = NullUtil.doubleNotNull( precosPorChave.get( montaChave( item ) ) );
						final BigDecimal custo = item.getQuantidade().multiply( new BigDecimal( custoUnitario ) );
						
						final DadoCurvaAbcDinamica dadoNovo = new DadoCurvaAbcDinamica();
						dadoNovo.setDataVenda( item.getData() );
						dadoNovo.setDescricao( descricao );
						
						dadoNovo.setTotalCusto( valor( item, custo ) );
						dadoNovo.setTotalVenda( valor( item, item.getValorVenda() ) );
						dadoNovo.setQuantidade( valor( item, item.getQuantidade() ) );
						// The discount is list price times quantity minus the charged sale, with
						// each operand rounded first: a price of 10, a quantity of 3 and a sale of
						// 27 give 3. Unlike the other amounts it does not pass through valor, so
						// entries do not flip its sign.
						dadoNovo.setDescontoValorTotal( BigDecimalUtil.currency(BigDecimalUtil.currency(item.getPrecoConvertido()).multiply(BigDecimalUtil.currency(item.getQuantidade())).subtract(BigDecimalUtil.currency(item.getValorVenda()))));
						
						// Referência is filled only for PRODUTO totalization, the case in which
						// listaRelatorios picks the Referencia Excel models.
						if ( filtro.getTotalizacao().equals( TotalizacaoCurvaAbc.PRODUTO ) ) {
							dadoNovo.setReferencia( item.getReferencia() );
						}
						
						listaDados.add( dadoNovo );
					}
				}else{
					final ChaveValor<Long, String> chave = item.chaveValor( filtro.getTotalizacao() );
					final String descricao = chave == null ? "**indeterminado**" : chave.getValor();
					
					final Double custoUnitario = NullUtil.doubleNotNull( precosPorChave.get( montaChave( item ) ) );
					final BigDecimal custo = item.getQuantidade().multiply( new BigDecimal( custoUnitario ) );
					
					final DadoCurvaAbcDinamica dadoNovo = new DadoCurvaAbcDinamica();
					dadoNovo.setDataVenda( item.getData() );
					dadoNovo.setDescricao( descricao );
					
					dadoNovo.setTotalCusto( valor( item, custo ) );
					dadoNovo.setTotalVenda( valor( item, item.getValorVenda() ) );
					dadoNovo.setQuantidade( valor( item, item.getQuantidade() ) );
					dadoNovo.setDescontoValorTotal( BigDecimalUtil.currency(BigDecimalUtil.currency(item.getPrecoConvertido()).multiply(BigDecimalUtil.currency(item.getQuantidade())).subtract(BigDecimalUtil.currency(item.getValorVenda()))));
					
					if ( filtro.getTotalizacao().equals( TotalizacaoCurvaAbc.PRODUTO ) ) {
						dadoNovo.setReferencia( item.getReferencia() );
					}
					
					listaDados.add( dadoNovo );
				}
			}
		}

		// Uses the natural order of DadoCurvaAbcDinamica. ordenaDados later re-sorts the rows by
		// the chosen metric and, being stable, keeps this order among ties.
		Collections.sort( listaDados );

		logger.info( new StringBuilder( "Fim naoAgrupaVendas: " ).append( DateUtil.dataHoraMinutoSegundoParaString( new Date() ) ).toString() );

		return listaDados;
	}

	/**
	 * Merges items into one row per grouping key taken from chaveValor, summing signed cost, sale
	 * and quantity. Items without a key share the single null-key row labelled indeterminado.
	 */
	private List<DadoCurvaAbcDinamica> agrupaVendas( final CurvaAbcDinamicaFilter filtro ) {

		logger.info( new StringBuilder( "Início agrupaVendas: " ).append( DateUtil.dataHoraMinutoSegundoParaString( new Date() ) ).toString() );

		final EstoquePrecoCalculator.PrecoCalculado precoUtilizado = EstoquePrecoCalculator.PrecoCalculado.valueOf( filtro.getPrecoCalculo().name() );

		final Map<Long, DadoCurvaAbcDinamica> mapaAcumulado = new HashMap<>();

		// evita ir detalhe por detalhe em várias consultas
		for ( final List<ItemCurvaAbcDinamica> itens : Iterables.partition( filtro.getCache().getItens(), 1000 ) ) {

			final Set<ChaveProdutoGradeFilialData> chavesEstoqueBusca = new HashSet<>();
			for ( final ItemCurvaAbcDinamica item : itens ) {
				chavesEstoqueBusca.add( montaChave( item ) );
			}

			final Map<ChaveProdutoGradeFilialData, Double> precosPorChave = filtro.getCache().getCalculator().getPrecos( precoUtilizado, chavesEstoqueBusca );

			for ( final ItemCurvaAbcDinamica item : itens ) {
				// Applies the same troca/devolução rule as naoAgrupaVendas: if the given filter's
				// flag is not true, only items with a codigoPedido enter the totals.
				if(!NullUtil.booleanNotNull(filtro.getConsidTrocaDev())){
					if(item.getCodigoPedido() != null){
						final ChaveValor<Long, String> chave = item.chaveValor( filtro.getTotalizacao() );
						final Long chaveId = chave == null ? null : chave.getChave();
						final String descricao = chave == null ? "** indeterminado **" : chave.getValor();
						
						DadoCurvaAbcDinamica acum = mapaAcumulado.get( chaveId );
						if ( acum == null ) {
							acum = new DadoCurvaAbcDinamica();
							acum.setId( chaveId );
							acum.setDescricao( descricao );
							acum.setTotalVenda( BigDecimalUtil.ZERO );
							acum.setTotalCusto( BigDecimalUtil.ZERO );
							acum.setQuantidade( BigDecimal.ZERO );

							mapaAcumulado.put( chaveId, acum );
						}
						final Double custoUnitario = NullUtil.doubleNotNull( precosPorChave.get( montaChave( item ) ) );
						final BigDecimal custo = item.getQuantidade().multiply( new BigDecimal( custoUnitario ) );
						acum.setTotalCusto( acum.getTotalCusto().add( valor( item, custo ) ) );
						acum.setTotalVenda( acum.getTotalVenda().add( valor( item, item.getValorVenda() ) ) );
						acum.setQuantidade( acum.getQuantidade().add( valor( item, item.getQuantidade() ) ) );

						if ( filtro.getTotalizacao().equals( TotalizacaoCurvaAbc.PRODUTO ) ) {
							// Each item overwrites referência, so the row keeps the referência of
							// the last item merged into it.
							acum.setReferencia( item.getReferencia() );
						}
					}
				}else{
					final ChaveValor<Long, String> chave = item.chaveValor( filtro.getTotalizacao() );
					final Long chaveId = chave == null ? null : chave.getChave();
					final String descricao = chave == null ? "** indeterminado **" : chave.getValor();

					DadoCurvaAbcDinamica acum = mapaAcumulado.get( chaveId );
					if ( acum == null ) {
						acum = new DadoCurvaAbcDinamica();
						acum.setId( chaveId );
						acum.setDescricao( descricao );
						acum.setTotalVenda( BigDecimalUtil.ZERO );
						acum.setTotalCusto( BigDecimalUtil.ZERO );
						acum.setQuantidade( BigDecimal.ZERO );

						mapaAcumulado.put( chaveId, acum );
					}
					// Cost uses the unit price for each item's own product, grade, branch and
					// date, so one grouped row can combine several prices.
					final Double custoUnitario = NullUtil.doubleNotNull( precosPorChave.get( montaChave( item ) ) );
					final BigDecimal custo = item.getQuantidade().multiply( new BigDecimal( custoUnitario ) );
					acum.setTotalCusto( acum.getTotalCusto().add( valor( item, custo ) ) );
					acum.setTotalVenda( acum.getTotalVenda().add( valor( item, item.getValorVenda() ) ) );
					acum.setQuantidade( acum.getQuantidade().add( valor( item, item.getQuantidade() ) ) );

					if ( filtro.getTotalizacao().equals( TotalizacaoCurvaAbc.PRODUTO ) ) {
						acum.setReferencia( item.getReferencia() );
					}
				}
			}
		}

		// The row order here is that of the HashMap and is unspecified until ordenaDados runs.
		final List<DadoCurvaAbcDinamica> retorno = new ArrayList<>( mapaAcumulado.values() );

		logger.info( new StringBuilder( "Fim agrupaVendas: " ).append( DateUtil.dataHoraMinutoSegundoParaString( new Date() ) ).toString() );

		return retorno;
	}

	/**
	 * Builds the price key of an item from its product, its grade (null when the item has none),
	 * its branch and the item date, so the calculator can price by date. The casts expect Long
	 * keys.
	 */
	private ChaveProdutoGradeFilialData montaChave( final ItemCurvaAbcDinamica item ) {
		return ChaveProdutoGradeFilialData.cria( item.getProduto().getChave(),
				item.getGrade() == null ? null : item.getGrade().getChave(),
						item.getFilial().getChave(),
						item.getData() );
	}

	/**
	 * Keeps SAIDA amounts, negates any other direction and rounds with currency: a sale of 5 units
	 * and an entry of 2 under one key add up to a quantity of 3.
	 */
	private BigDecimal valor( final ItemCurvaAbcDinamica item, final BigDecimal valor ) {
		return BigDecimalUtil.currency( item.getEntradaSaida() == EntradaSaida.SAIDA ? valor : valor.negate() );
	}

	/**
	 * Always builds a fresh cache holding a calculator from the price service, the order items
	 * followed by the entry-document items, and a snapshot of the filter's property values without
	 * the dynamic ones. Each Periodo value is replaced by a new Periodo built from it, so the
	 * snapshot does not hold the filter's own instance.
	 */
	private void obtemDados( final CurvaAbcDinamicaFilter filtro ) {

		final CacheCurvaAbcDinamica cache = new CacheCurvaAbcDinamica();
		cache.setCalculator( getCalculoEstoquePrecoService().calculator() );

		logger.info( new StringBuilder( "Início busca itens no banco: " )
				.append( DateUtil.dataHoraMinutoSegundoParaString( new Date() ) ).toString() );

		cache.setItens( listaItens( filtro ) );

		logger.info( new StringBuilder( "Fim busca itens no banco: " )
				.append( DateUtil.dataHoraMinutoSegundoParaString( new Date() ) ).toString() );

		Map<String, Object> ultimos = ClassUtil.getValoresPropriedades( filtro );
		MapUtil.removeAll( ultimos, Arrays.asList( FILTROS_DINAMICOS ) );
		for ( final Map.Entry<String, Object> en : ultimos.entrySet() ) {
			if ( en.getValue() instanceof Periodo ) {
				en.setValue( new Periodo( (Periodo) en.getValue() ) );
			}
		}
		cache.setUltimosFiltros( ultimos );

		filtro.setCache( cache );
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private boolean isCacheValido( final CurvaAbcDinamicaFilter filtro ) {
		// detecta se algum filtro é diferente de quando foi carregado!
		final CacheCurvaAbcDinamica cache = filtro.getCache();
		if ( cache == null || cache.getItens() == null || cache.getUltimosFiltros() == null ) {
			return false;
		}

		Map<String, Object> filtros = ClassUtil.getValoresPropriedades( filtro );
		Map<String, Object> ultimos = cache.getUltimosFiltros();

		Set<String> naoConsiderados = CollectionUtil.setOf( FILTROS_DINAMICOS );

		for ( String nome : filtros.keySet() ) {
			if ( !naoConsiderados.contains( nome ) ) {
				Object o1 = filtros.get( nome );
				Object o2 = ultimos.get( nome );

				if ( o1 == null && o2 == null ) {
					continue;
				}

				if ( (o1 == null && o2 != null) || (o1 != null && o2 == null) ) {
					logger.debug( new StringBuilder( "Detectada diferença em " ).append( nome ).toString() );
					return false;
				}

				if ( o1 instanceof Periodo ) {
					if ( !PeriodoUtil.equals( (Periodo) o1, (Periodo) o2 ) ) {
						logger.debug( new StringBuilder( "Detectada diferença em " ).append( nome ).toString() );
						return false;
					}
				} else if ( o1.getClass().isArray() ) {
					if ( !Arrays.equals( (Object[]) o1, (Object[]) o2 ) ) {
						logger.debug( new StringBuilder( "Detectada diferença em " ).append( nome ).toString() );
						return false;
					}
				} else if ( !o1.equals( o2 ) ) {
					logger.debug( new StringBuilder( "Detectada diferença em " ).append( nome ).toString() );
					return false;
				}
			}
		}
		return true;
	}

	@SuppressWarnings("rawtypes")
	private List<ItemCurvaAbcDinamica> listaItens( final CurvaAbcDinamicaFilter filtro ) {
		return CollectionUtil.joinedList( 
				getPedidoBO().itensCurvaAbcDinamica( filtro ), 
				getDocumentoEntradaBO().itensCurvaAbcDinamica( filtro ) );
	}

	/**
	 * Throws ConfigurationException when the BO was not injected, so a missing wiring shows up at
	 * first use rather than as a NullPointerException later on.
	 */
	public PedidoBO<Pedido> getPedidoBO() {
		if ( pedidoBO == null ) {
			throw new ConfigurationException( "BO de pedidos não informado." );
		}
		return pedidoBO;
	}

	/**
	 * Injected by resource name, like the other two checked dependencies.
	 */
	@Resource(name = "pedidoBO")
	public void setPedidoBO( final PedidoBO<Pedido> pedidoBO ) {
		this.pedidoBO = pedidoBO;
	}

	public DocumentoEntradaBO<DocumentoEntrada> getDocumentoEntradaBO() {
		if ( documentoEntradaBO == null ) {
			throw new ConfigurationException( "BO de documentos de entrada não informado." );
		}
		return documentoEntradaBO;
	}

	@Resource(name = "documentoEntradaBO")
	public void setDocumentoEntradaBO( final DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO ) {
		this.documentoEntradaBO = documentoEntradaBO;
	}

	/**
	 * obtemDados asks this service for a new calculator on every call and keeps it in the cache
	 * for the aggregation methods.
	 */
	public CalculoEstoquePrecoService getCalculoEstoquePrecoService() {
		if ( calculoEstoquePrecoService == null ) {
			throw new ConfigurationException( "Serviço de cálculo de estoque de preço não informado." );
		}
		return calculoEstoquePrecoService;
	}

	@Resource(name = "calculoEstoquePrecoService")
	public void setCalculoEstoquePrecoService( final CalculoEstoquePrecoService calculoEstoquePrecoService ) {
		this.calculoEstoquePrecoService = calculoEstoquePrecoService;
	}

	/**
	 * Plain accessors that lack the injection check of the getters above.
	 */
	public PedidoDevolucaoEstoqueBO<PedidoDevolucaoEstoque> getPedidoDevolucaoEstoqueBO() { return pedidoDevolucaoEstoqueBO; }
	public void setPedidoDevolucaoEstoqueBO( PedidoDevolucaoEstoqueBO<PedidoDevolucaoEstoque> pedidoDevolucaoEstoqueBO ) { this.pedidoDevolucaoEstoqueBO = pedidoDevolucaoEstoqueBO; }
	public ProdutoBO<Produto> getProdutoBO() { return produtoBO;}
	public void setProdutoBO( ProdutoBO<Produto> produtoBO ) { this.produtoBO = produtoBO; }

	/**
	 * Set by busca; listaRelatorios and montaDataSource need it to be set before they are called.
	 */
	public CurvaAbcDinamicaFilter getFiltro() { return filtro; }
	public void setFiltro( CurvaAbcDinamicaFilter filtro ) { this.filtro = filtro; }
	
}
