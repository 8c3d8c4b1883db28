/*
 * Provides Hibernate HQL queries that gather billing data for DoctoPedidoDevolucao orders and load
 * it into alias-mapped helper beans. listaDadosFaturamento builds a filtered, distinct id query
 * and hands it, with a loader Function, to the inherited paginator. The loader works on a list of
 * order ids in a fixed order. It first loads one base row per order and indexes the rows by id. It
 * then runs one batched query each for coupons, additional sellers and output documents and
 * attaches the results to the indexed rows. Two standalone methods load the item lines of one
 * order and look up one imported coupon.
 */
package com.ats.venda.model.dao.impl;
import com.ats.ecf.model.pojo.enumeration.TipoCupom;
import com.ats.framework.model.dao.impl.HibernateExcluidoDAO;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.venda.model.dao.DoctoPedidoDevolucaoDAO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.auxiliar.ConsultaFaturamentoPedidoAuxiliar;
import com.ats.venda.model.pojo.auxiliar.ConsultaFaturamentoPedidoAuxiliar.DadoCupom;
import com.ats.venda.model.pojo.auxiliar.ConsultaFaturamentoPedidoAuxiliar.DadoItem;
import com.ats.venda.model.pojo.auxiliar.ConsultaFaturamentoPedidoAuxiliar.DadoNotaPedido;
import com.ats.venda.model.pojo.auxiliar.ConsultaFaturamentoPedidoAuxiliar.DadoVendedor;
import com.ats.venda.model.pojo.filtro.ConsultaVendasClienteFilter;
import com.google.common.base.Function;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.transform.AliasToBeanResultTransformer;
import org.hibernate.transform.ResultTransformer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Pojo lets subclasses reuse these queries for subtypes of DoctoPedidoDevolucao; ids are Long.
 */
public class DoctoPedidoDevolucaoDAOImpl<Pojo extends DoctoPedidoDevolucao> extends HibernateExcluidoDAO<Pojo, Long> implements DoctoPedidoDevolucaoDAO<Pojo> {

	private static final Logger logger = LoggerFactory.getLogger(DoctoPedidoDevolucaoDAOImpl.class);

	private static final String HQL_NOTA_PEDIDO =
			"select doc \n" +
			"from DocumentoSaida doc \n" +
			"inner join doc.pedidos ped \n" +
			"left join doc.notaFiscalEletronica nfe \n" +
			"where ped.id = :pedido_id \n";
	
	
	/**
	 * Maps coupon query aliases onto DadoCupom properties; both the paged coupon fill and
	 * buscaCupomImportadoDadosFaturamento use it.
	 */
	private ResultTransformer TRANSFORMER_CUPOM_DADOS_FATURAMENTO =
			new AliasToBeanResultTransformer(DadoCupom.class);
	
	
	@Override
	public Paginator<ConsultaFaturamentoPedidoAuxiliar> listaDadosFaturamento(final ConsultaVendasClienteFilter filtro) {
		// The joins on items and additional sellers can repeat an order once per item or seller,
		// so distinct keeps each id once; the date and code columns are selected as well, which
		// lets the filter's ordering use them.
		final String hqlIds =
				"select distinct pojo.id, pojo.dataPedido, pojo.codigoPedido \n" +
				"from DoctoPedidoDevolucao pojo \n" +
				"inner join pojo.itens item \n" +
				"left join pojo.vendedoresAdicionais venAdc \n";
		
		final AtsHqlBuilder builder = new AtsHqlBuilder();
		// The builder collects both the where conditions and their parameters from the filter;
		// getParams below must come from this same builder so the placeholders match.
		montaFiltrosDadosOrdenadosParaPaginacao(builder, filtro);
		
		String hqlMontado = MessageFormat.format("{0}where {1}", hqlIds, builder.toHQL() );
		// The anonymous Function is the loader: given a list of ids it returns the fully populated
		// rows for those ids.
		return super.paginatorListaOrdenadaPorIds(filtro, hqlMontado, builder.getParams(), new Function<List<Long>, List<ConsultaFaturamentoPedidoAuxiliar>>() {

			private ResultTransformer TRANSFORMER_BASE = new AliasToBeanResultTransformer(ConsultaFaturamentoPedidoAuxiliar.class);
			private ResultTransformer TRANSFORMER_VENDEDOR = new AliasToBeanResultTransformer(DadoVendedor.class);
			private ResultTransformer TRANSFORMER_NOTA_PEDIDO = new AliasToBeanResultTransformer(DadoNotaPedido.class);

			private String HQL_VENDEDOR_ADICIONAL =
					"select \n" +
					"    ped.id as pedidoId, \n" +
					"    vdd.id as vendedorId, \n" +
					"    vdd.codigo as codigo, \n" +
					"    vdd.nome as nome \n" +
					"from VendedorAdicionalPedido vap \n" +
					"inner join vap.pedido ped \n" +
					"inner join vap.vendedor vdd \n";

			// Inner joins on valorNF, totalNF and frete drop documents lacking any of them, while
			// encerramento and operacao may be absent and then yield null columns.
			private String HQL_NOTA_PEDIDO =
					"SELECT doc.id as id, \t\t\t\t\t\t\t\t\t\t" +
					"\t\tdoc.numero as numero, \t\t\t\t\t\t\t\t" +
					"\t\tfre.valorTotalFrete as valorTotalFrete, \t\t\t" +
					"\t\ttotNF.valorTotalNota as valorTotalNota, \t\t\t" +
					"\t\top.consideraVendas as opConsideraVendas,\t\t\t" +
					"\t\tenc.dataEncerramento as dataEncerramento,\t\t\t" +
					"\t\tped.id as idPedido\t\t\t\t\t\t\t\t\t" +
					"\tFROM DocumentoSaida doc\t\t\t\t\t\t\t\t\t" +
					"\tJOIN doc.pedidos ped\t\t\t\t\t\t\t\t\t" +
					"\tJOIN doc.valorNF valNF\t\t\t\t\t\t\t\t\t" +
					"\tJOIN valNF.totalNF totNF\t\t\t\t\t\t\t\t" +
					"\tJOIN valNF.frete fre\t\t\t\t\t\t\t\t\t" +
					"\tLEFT JOIN doc.encerramento enc\t\t\t\t\t\t\t" +
					"\tLEFT JOIN doc.operacao op\t\t\t\t\t\t\t\t";
			
			@Override
			public List<ConsultaFaturamentoPedidoAuxiliar> apply(List<Long> idsPagina) {
				// Rows come back in date then id order from the base query, not in the order of
				// idsPagina, and that is the order returned.
				List<ConsultaFaturamentoPedidoAuxiliar> lista = listaPedidos(idsPagina);
				Map<Long,ConsultaFaturamentoPedidoAuxiliar> pedidosPorId = mapeiaPedidosPorId(lista);

				// The three fills only mutate the beans already in the map, so the map must exist
				// before them; each fill is independent of the others.
				preencheDadosCupom(pedidosPorId, idsPagina);
				preencheVendedoresAdicionais(pedidosPorId, idsPagina);
				preencheDadosNotaPedido(pedidosPorId, idsPagina);
				return lista;
			}
			
			private List<ConsultaFaturamentoPedidoAuxiliar> listaPedidos(List<Long> idsPagina) {
				// The count subqueries return 0 or 1 and act as flags for whether the order is a
				// Pedido or a PedidoDevolucaoEstoque and whether the client is a Fisica.
				// nomeUsuario takes the user with the highest id among the order's
				// UsuarioPedidoDevolucao records, which is not necessarily the one with
				// maiorDataHora.
				String hqlBase =
						"select \n" +
						"    ped.id as pedidoId, \n" +
						"    ped.encerramento.id as encerramentoId, \n" +
						"    fil.id as filialId, \n" +
						"    fil.codigo as codigoPessoaFilial, \n" +
						"    fil.codigoFilial as codigoFilial, \n" +
						"    fil.nome as nomeFilial, \n" +
						"    ped.tipoPedido as tipoPedido, \n" +
						"    ped.codigoPedido as codigoPedido, \n" +
						"    ped.dataPedido as dataPedido, \n" +
						"    cli.id as pessoaId, \n" +
						"    cli.codigo as codigoPessoa, \n" +
						"    cli.nome as nomePessoa, \n" +
						"    tpc.cpf as cpfPessoa, \n" +
						"    tpc.cnpj as cnpjPessoa, \n" +
						"    vdd.id as vendedorId, \n" +
						"    vdd.codigo as codigoVendedor, \n" +
						"    vdd.nome as nomeVendedor, \n" +
						"    trn.codigo as codigoTransportadora, \n" +
						"    trn.nome as nomeTransportadora, \n" +
						"    ped.descontoValor as descontoValor, \n" +
						"    ped.descontoPerc as descontoPerc, \n" +
						"    ped.totalItens as totalItens, \n" +
						"    ped.totalPedido as totalPedido, \n" +
						"    tab.descricao as nomeTabelaPreco, \n" +
						"    ped.cooECFImportado as cooECFImportado, \n" +
						"    frt.valor as valorFrete, \n" +
						"    ped.dataHoraConclusao as dataHoraConclusao, \n" +
						"    opr.consideraVendas as operacaoConsideraVendas, \n" +
						"    obs.observacao as observacao, \n" +
						"    (select sum(pit.totalItem) \n" +
						"     from PedidoItemTelefonia pit, Servico srv \n" +
						"     where pit.pedido.id = ped.id \n" +
						"     and   srv.id = pit.item.id \n" +
						"     and   srv.codigoOficial is not Null \n" +
						"     and   srv.codigoOficial <> '' \n" +
						"    ) as totalServicosOperadora, \n" +
						"    (select sum(ppt.valor) from PagamentoPedidoTroca ppt where ppt.encerramento.id = enc.id) as totalPagamentoTroca, \n" +
						"    (select count(ppt.id) from PagamentoPedidoTroca ppt where ppt.encerramento.id = enc.id) as quantidadeTrocas, \n" +
						"    (select count(pd2.id) from Pedido pd2 where pd2.id = ped.id) as pertenceAoTipoPedido, \n" +
						"    (select count(pd2.id) from PedidoDevolucaoEstoque pd2 where pd2.id = ped.id) as pertenceAoTipoPedidoDevolucaoEstoque, \n" +
						"    (select count(fis.id) from Fisica fis where fis.id = cli.tipoPessoa.id) as clientePertenceAoTipoPessoaFisica, \n" +
						"    (select max(pd2.numeroDAV) from Pedido pd2 where pd2.id = ped.id) as numeroDavPedido, \n" +
						"    (select max(dataHora) from UsuarioPedidoDevolucao upd where upd.pedido.id = ped.id) as maiorDataHora\n," +
						"    (select usr.nome from Usuario usr where id = (select max(uspd.usuario.id) from UsuarioPedidoDevolucao uspd where uspd.pedido.id = ped.id)) as nomeUsuario\n" +
						"from DoctoPedidoDevolucao ped \n" +
						"inner join ped.filial fil \n" +
						"inner join ped.pessoa cli \n" +
						"left join ped.vendedor vdd \n" +
						"left join ped.tabelaPreco tab \n" +
						"left join ped.encerramento enc \n" +
						"left join ped.frete frt \n" +
						"left join cli.tipoPessoa tpc \n" +
						"left join ped.operacao opr \n" +
						"left join ped.observacao obs \n" +
						"left join ped.transportadora trn \n";
				return listaPelosIds(idsPagina, null, TRANSFORMER_BASE, hqlBase, "ORDER BY ped.dataPedido, ped.id");
			}

			// Keys by pedidoId; a repeated id would keep only the last row.
			private Map<Long,ConsultaFaturamentoPedidoAuxiliar> mapeiaPedidosPorId(List<ConsultaFaturamentoPedidoAuxiliar> lista) {
				Map<Long,ConsultaFaturamentoPedidoAuxiliar> pedidosPorId = new HashMap<>();
				for(ConsultaFaturamentoPedidoAuxiliar pedido : lista) {
					pedidosPorId.put(pedido.getPedidoId(), pedido);
				}
				return pedidosPorId;
			}
			
			private void preencheDadosCupom(Map<Long,ConsultaFaturamentoPedidoAuxiliar> pedidosPorId, List<Long> idsPagina) {
				List<String> codigosPedidos = new ArrayList<>();
				for(Long id : idsPagina) {
					ConsultaFaturamentoPedidoAuxiliar it = pedidosPorId.get(id);
					// Orders without cooECFImportado add no code. Orders whose type is neither 55
					// nor 65 still add the empty string.
					String codPedido = "";
					if(it.getCooECFImportado() != null) {
						if(it.getTipoPedido().equals(55)) {
							// Example: tipoPedido 55 with codigoPedido 123 gives "55000123", the
							// type prefix plus the code left-padded with zeros to six digits.
							codPedido = new StringBuilder("55").append(StringUtil.padLeft(it.getCodigoPedido().toString(), 6, '0')).toString();
						}
						else if(it.getTipoPedido().equals(65)) {
							codPedido = new StringBuilder("65").append(StringUtil.padLeft(it.getCodigoPedido().toString(), 6, '0')).toString();
						}
						codigosPedidos.add(codPedido);
					}
				}
				
				// Coupons are selected where ped.id is in the page ids or ped.numeroDAV is one of
				// the codes built above.
				List<DadoCupom> listaCupons = listaPelosIds(idsPagina, codigosPedidos, TRANSFORMER_CUPOM_DADOS_FATURAMENTO, HQL_CUPOM_DADOS_FATURAMENTO, GROUP_BY_CUPOM_DADOS_FATURAMENTO);
				for(DadoCupom cupom : listaCupons) {
					// Direct match: the coupon's id equals an order id on the page.
					ConsultaFaturamentoPedidoAuxiliar aux = pedidosPorId.get(cupom.getCupomId());
					if(aux != null) {
						aux.setCupom(cupom);
					}
					
					// Second match against every order with an imported COO: ECF coupons match on
					// coo, CF_E coupons on their codigoPedido. When several coupons match one
					// order, the last one in the result list wins.
					for(ConsultaFaturamentoPedidoAuxiliar it : pedidosPorId.values()) {
						if(it.getCooECFImportado() != null
						&& ((cupom.getTipoCupom().equals(TipoCupom.ECF) && it.getCooECFImportado().equals(cupom.getCoo()))
						|| (cupom.getTipoCupom().equals(TipoCupom.CF_E) && it.getCooECFImportado().equals(cupom.getCodigoPedido())))) {
							it.setCupom(cupom);
						}
					}
				}
			}
			
			private void preencheVendedoresAdicionais(Map<Long,ConsultaFaturamentoPedidoAuxiliar> pedidosPorId, List<Long> idsPagina) {
				// An empty orderBy means sellers are appended in whatever order the database
				// returns them.
				List<DadoVendedor> listaVendedores = listaPelosIds(idsPagina, null, TRANSFORMER_VENDEDOR, HQL_VENDEDOR_ADICIONAL, "");
				for(DadoVendedor vendedor : listaVendedores) {
					ConsultaFaturamentoPedidoAuxiliar aux = pedidosPorId.get(vendedor.getPedidoId());
					// The list is created only on the first seller, so orders without additional
					// sellers keep a null list rather than an empty one.
					if(aux.getVendedoresAdicionais() == null) {
						aux.setVendedoresAdicionais(new ArrayList<DadoVendedor>());
					}
					aux.getVendedoresAdicionais().add(vendedor);
				}
			}

			private void preencheDadosNotaPedido(Map<Long,ConsultaFaturamentoPedidoAuxiliar> pedidosPorId, List<Long> idsPagina) {
				// Only non-cancelled documents are returned; see listaPelosIds.
				List<DadoNotaPedido> listaNotas = listaPelosIds(idsPagina, null, TRANSFORMER_NOTA_PEDIDO, HQL_NOTA_PEDIDO, "");
				for(DadoNotaPedido nota : listaNotas) {
					// An order linked to several documents ends up with the last one listed.
					ConsultaFaturamentoPedidoAuxiliar aux = pedidosPorId.get(nota.getIdPedido());
					if(aux != null) {
						aux.setNotaPedido(nota);
					}
				}
			}
			
			// Composes base HQL, an id filter and an optional trailing clause, then runs it with
			// the given transformer; the generic result type is whatever bean that transformer
			// builds.
			private <T> List<T> listaPelosIds(List<Long> idsPagina, List<String> codigosPedidos, ResultTransformer transformer, String hqlBase, String orderBy) {
				AtsHqlBuilder filtragemPorIds = new AtsHqlBuilder();
				// The filter is chosen by transformer: the invoice query also excludes cancelled
				// documents; a null code list filters by id only; otherwise ids and DAV numbers
				// are ORed.
				if(transformer.equals(TRANSFORMER_NOTA_PEDIDO)) {
					filtragemPorIds.dentre("ped.id", idsPagina).igual("doc.cancelada", false);
				}
				else if(codigosPedidos == null) {
					filtragemPorIds.dentre("ped.id", idsPagina);
				}
				else {
					filtragemPorIds.disjuncao()
						.dentre("ped.id", idsPagina)
						.dentre("ped.numeroDAV", codigosPedidos);
				}
				
				// The "\nwhere" separator is needed because some base queries, such as the invoice
				// one, end without a line break.
				final String hql = MessageFormat.format("{0}\nwhere {1}\n{2}", hqlBase, filtragemPorIds.toHQL(), orderBy);
				try {
					Query queryBase = getSessao()
										.createQuery(hql);
					filtragemPorIds.passaParametros(queryBase);
					
					// The cast is unchecked because list() is raw; callers must pass a transformer
					// that yields T.
					@SuppressWarnings("unchecked")
					List<T> lista = queryBase
										.setResultTransformer(transformer)
										.list();
					return lista;
				}
				catch (RuntimeException e) {
					// Logs the ids and the full HQL before rethrowing, so the failing query can be
					// reproduced; the exception itself propagates unchanged.
					logger.error(
							MessageFormat.format("Erro ao listar os ids {0} via {1}: {2}",
									idsPagina,
									hql,
									e.getLocalizedMessage()
							)
					);
					throw e;
				}
			}
		});
	}
	
	@Override
	public List<ConsultaFaturamentoPedidoAuxiliar.DadoItem> listaItensDadosFaturamento(final Long pedidoId) {
		// Projects every line of one order, cancelled ones included, since cancelado is returned
		// rather than filtered. Lines without an item are dropped by the inner join, and the
		// group, grade, unit and price table columns are null when absent.
		return getSessao()
				.createQuery(
						"select \n" +
						"    pit.pedido.id as pedidoId, \n" +
						"    pit.id as pedidoItemId, \n" +
						"    pit.item.id as itemId, \n" +
						"    itm.codigo as codigoProduto, \n" +
						"    itm.descricao as descricaoProduto, \n" +
						"    itm.referencia as referencia, \n" +
						"    grd.descricaoResumida as descricaoResumidaGrade, \n" +
						"    tpr.descricao as descricaoTabelaPreco, \n" +
						"    und.unidade as codigoUnidade, \n" +
						"    pit.descontoValor as descontoValor, \n" +
						"    pit.descontoPerc as descontoPerc, \n" +
						"    pit.descontoSobreTotalItem as descontoSobreTotalItem, \n" +
						"    grp.codigo as codigoGrupo, \n" +
						"    grp.nome as descricaoGrupo, \n" +
						"    sgr.codigo as codigoSubGrupo, \n" +
						"    sgr.nome as descricaoSubGrupo, \n" +
						"    pit.quantidade as quantidade, \n" +
						"    pit.quantidadeConvertida as quantidadeConvertida, \n" +
						"    pit.preco as preco, \n" +
						"    pit.totalItem as totalItem, \n" +
						"    pit.totalItemRateado as totalItemRateado, \n" +
						"    pit.descontoOperadora as descontoOperadora, \n" +
						"    pit.cancelado as cancelado \n" +
						"from PedidoItem pit \n" +
						"inner join pit.item itm \n" +
						"left join itm.grupo as grp \n" +
						"left join itm.subGrupo as sgr \n" +
						"left join pit.grade grd \n" +
						"left join pit.unidade und \n" +
						"left join pit.tabelaPrecoItem tpi \n" +
						"left join tpi.tabelaPreco tpr \n" +
						"where pit.pedido.id = :pedidoId \n"
				)
				.setParameter("pedidoId", pedidoId)
				.setResultTransformer(new AliasToBeanResultTransformer(DadoItem.class))
				.list();
	}
	

	@Override
	public DadoCupom buscaCupomImportadoDadosFaturamento(Long filialId, Integer coo, String numeroDAV) {
		// Narrows the shared coupon HQL to one filial and DAV number. The coo argument is compared
		// with ped.coo for ECF coupons and with ped.codigoPedido for all other types, mirroring
		// the matching in the paged coupon fill.
		String hql = new StringBuilder(String.valueOf(HQL_CUPOM_DADOS_FATURAMENTO))
				.append( "where ped.filial.id = :filialId \n" )
				.append( "and ped.numeroDAV = :numeroDAV \n" )
				.append( "and ( \n" )
				.append( "\t   ped.tipoCupom = :tipoECF and ped.coo = :coo \n" )
				.append( "\tor ped.tipoCupom != :tipoECF and ped.codigoPedido = :coo \n" )
				.append( ") \n" )
				.append( GROUP_BY_CUPOM_DADOS_FATURAMENTO )
				.toString();
		// FlushMode.MANUAL keeps pending session changes from being flushed by this read.
		// uniqueResult returns null when nothing matches and throws if the grouped query yields
		// more than one row.
		return (DadoCupom) getSessao()
				.createQuery(hql)
				.setParameter("filialId", filialId)
				.setParameter("tipoECF", TipoCupom.ECF)
				.setParameter("numeroDAV", numeroDAV)
				.setParameter("coo", coo)
				.setResultTransformer(TRANSFORMER_CUPOM_DADOS_FATURAMENTO)
				.setFlushMode(FlushMode.MANUAL)
				.uniqueResult();

	}

}
