/*
 * Builds the read queries for return order documents (DoctoPedidoDevolucao) and maps their rows
 * onto report helper objects or paged entity lists. Hand-written HQL serves the PDV return
 * listing, the source-document lookup and the seller report, while Hibernate Criteria serves
 * accumulated sales and the loading of client-sales pages. For client-sales searches, the
 * inherited paged listing runs in two steps: the overridden from and order-by clauses select
 * ordered ids, then each page of ids is loaded with its associations fetched eagerly. The only
 * shared state is the class-wide logger used when a page load fails.
 */
package com.ats.venda.model.dao.impl;
import com.ats.documentofiscal.model.pojo.auxiliar.OrigemDocLiquidacaoAuxiliar;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.framework.model.dao.impl.HibernateExcluidoDAO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.telefoniapojo.model.pojo.auxiliar.RelatorioVendasVendedorAuxiliar;
import com.ats.telefoniapojo.model.pojo.filter.RelatorioVendasVendedorFilter;
import com.ats.venda.model.dao.DoctoPedidoDevolucaoDAO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.auxiliar.ConsultaFaturamentoPedidoAuxiliar;
import com.ats.venda.model.pojo.auxiliar.VendaAcumuladaAuxiliar;
import com.ats.venda.model.pojo.filtro.ConsultaVendasClienteFilter;
import com.ats.venda.model.pojo.filtro.ConsultaVendasProdutoFilter;
import com.ats.venda.model.pojo.filtro.VendaAcumuladaFilter;
import com.ats.venda.model.pojo.filtro.VendaFilter;
import com.ats.venda.model.pojo.filtro.enumeration.StatusPedido;
import com.ats.venda.model.pojo.filtro.enumeration.TipoFoco;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPeriodoVenda;
import com.google.common.base.Function;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToBeanResultTransformer;
import org.hibernate.transform.BasicTransformerAdapter;
import org.hibernate.transform.DistinctRootEntityResultTransformer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DAO for return order documents: sales listings, accumulated sales and sales by seller.
 */
public class DoctoPedidoDevolucaoDAOImpl<Pojo extends DoctoPedidoDevolucao> extends HibernateExcluidoDAO<Pojo, Long>
	implements DoctoPedidoDevolucaoDAO<Pojo> {
	
	/**
	 * Used only when loading a client-sales page fails, to record the page ids and the criteria
	 * before the exception is rethrown.
	 */
	private static final Logger logger = LoggerFactory.getLogger(DoctoPedidoDevolucaoDAOImpl.class);
	
	@Override
	public List<ConsultaFaturamentoPedidoAuxiliar> listaDevolucoesPedidoPDV(final List<Long> listaIds){
		// List.toString gives a form like "[3, 8, 15]". The brackets are stripped further down, so
		// "3, 8, 15" is pasted into the innermost in clause.
		String vendasId = listaIds.toString();
		StringBuilder hql = new StringBuilder();
		
		// One row is produced per return document whose codPedidoDevolvido matches the
		// codigoPedido of any document in listaIds. Filial and pessoa are inner joins, so a
		// document missing either is dropped; every other association is a left join and yields
		// nulls instead. Each count subselect on the same id works as a 0/1 type flag, e.g.
		// pertenceAoTipoPedido is 1 only when the row is also a Pedido. nomeUsuario takes the user
		// with the highest id among the linked users, which is not tied to maiorDataHora.
		hql.append(
			new StringBuilder("select \n")
				.append("    ped.id as pedidoId, \n")
				.append("    ped.encerramento.id as encerramentoId, \n")
				.append("    fil.id as filialId, \n")
				.append("    fil.codigo as codigoPessoaFilial, \n")
				.append("    fil.codigoFilial as codigoFilial, \n")
				.append("    fil.nome as nomeFilial, \n")
				.append("    ped.tipoPedido as tipoPedido, \n")
				.append("    ped.codigoPedido as codigoPedido, \n")
				.append("    ped.dataPedido as dataPedido, \n")
				.append("    cli.id as pessoaId, \n")
				.append("    cli.codigo as codigoPessoa, \n")
				.append("    cli.nome as nomePessoa, \n")
				.append("    tpc.cpf as cpfPessoa, \n")
				.append("    tpc.cnpj as cnpjPessoa, \n")
				.append("    vdd.id as vendedorId, \n")
				.append("    vdd.codigo as codigoVendedor, \n")
				.append("    vdd.nome as nomeVendedor, \n")
				.append("    trn.codigo as codigoTransportadora, \n")
				.append("    trn.nome as nomeTransportadora, \n")
				.append("    ped.descontoValor as descontoValor, \n")
				.append("    ped.descontoPerc as descontoPerc, \n")
				.append("    ped.totalItens as totalItens, \n")
				.append("    ped.totalPedido as totalPedido, \n")
				.append("    tab.descricao as nomeTabelaPreco, \n")
				.append("    ped.cooECFImportado as cooECFImportado, \n")
				.append("    frt.valor as valorFrete, \n")
				.append("    ped.dataHoraConclusao as dataHoraConclusao, \n")
				.append("    opr.consideraVendas as operacaoConsideraVendas, \n")
				.append("    obs.observacao as observacao, \n")
				.append("    (select sum(pit.totalItem) \n")
				.append("     from PedidoItemTelefonia pit, Servico srv \n")
				.append("     where pit.pedido.id = ped.id \n")
				.append("     and   srv.id = pit.item.id \n")
				.append("     and   srv.codigoOficial is not Null \n")
				.append("     and   srv.codigoOficial <> '' \n")
				.append("    ) as totalServicosOperadora, \n")
				.append("    (select sum(ppt.valor) from PagamentoPedidoTroca ppt where ppt.encerramento.id = enc.id) as totalPagamentoTroca, \n")
				.append("    (select count(ppt.id) from PagamentoPedidoTroca ppt where ppt.encerramento.id = enc.id) as quantidadeTrocas, \n")
				.append("    (select count(pd2.id) from Pedido pd2 where pd2.id = ped.id) as pertenceAoTipoPedido, \n")
				.append("    (select count(pd2.id) from PedidoDevolucaoEstoque pd2 where pd2.id = ped.id) as pertenceAoTipoPedidoDevolucaoEstoque, \n")
				.append("    (select count(fis.id) from Fisica fis where fis.id = cli.tipoPessoa.id) as clientePertenceAoTipoPessoaFisica, \n")
				.append("    (select max(pd2.numeroDAV) from Pedido pd2 where pd2.id = ped.id) as numeroDavPedido, \n")
				.append("    (select max(dataHora) from UsuarioPedidoDevolucao upd where upd.pedido.id = ped.id) as maiorDataHora\n,")
				.append("    (select usr.nome from Usuario usr where id = (select max(uspd.usuario.id) from UsuarioPedidoDevolucao uspd where uspd.pedido.id = ped.id)) as nomeUsuario\n")
				.append("from DoctoPedidoDevolucao ped \n")
				.append("inner join ped.filial fil \n")
				.append("inner join ped.pessoa cli \n")
				.append("left join ped.vendedor vdd \n")
				.append("left join ped.tabelaPreco tab \n")
				.append("left join ped.encerramento enc \n")
				.append("left join ped.frete frt \n")
				.append("left join cli.tipoPessoa tpc \n")
				.append("left join ped.operacao opr \n")
				.append("left join ped.observacao obs \n")
				.append("left join ped.transportadora trn \n")
				.append(" where exists (select pedDev.id from PedidoDevolucaoEstoque pedDev\n")
						.append(" \t\t\t\twhere pedDev.id = ped.id\n")
						.append(" \t\t\t\tand pedDev.codPedidoDevolvido in (\n")
							.append("\t\t\t\tselect codigoPedido from DoctoPedidoDevolucao\n")
								.append("  \t\t\t\twhere id in( ").append(vendasId.replaceAll("\\[|\\]", ""))
									.append(")))")
			.toString()
		);
		
		// Each select alias is passed to the same-named property of
		// ConsultaFaturamentoPedidoAuxiliar, so renaming an alias or a property on one side alone
		// breaks the mapping.
		return getSessao().createQuery(hql.toString()).setResultTransformer(new AliasToBeanResultTransformer(ConsultaFaturamentoPedidoAuxiliar.class)).list();
	}
	
	@Override
	protected void montaOrderByPadraoDadosParaPaginacao(StringBuilder hql,String[] ordem,
			Filter filtro) {
		// Product searches that are not client searches, and client searches focused on PEDIDOS,
		// are ordered by dataPedido then codigoPedido. Any other VendaFilter is ordered by id.
		// Every other filter gets no order-by from this method, because super is not called in
		// that case. The ordem received is replaced in both matched branches.
		if ((((filtro instanceof ConsultaVendasProdutoFilter)) && (!(filtro instanceof ConsultaVendasClienteFilter)))
				|| ((filtro instanceof ConsultaVendasClienteFilter))  && ((ConsultaVendasClienteFilter) filtro).getTipoFoco() == TipoFoco.PEDIDOS) {
			ordem = new String[2];
			// These columns are the ones the PEDIDOS select-distinct lists next to pojo.id, so the
			// ordering refers to selected values.
			ordem[0] = "asc pojo.dataPedido";
			ordem[1] = "asc pojo.codigoPedido";
			super.montaOrderByPadraoDadosParaPaginacao(hql, ordem, filtro);
		} else if (filtro instanceof VendaFilter) {
			ordem = new String[1];
			ordem[0] = "asc id";
			super.montaOrderByPadraoDadosParaPaginacao(hql, ordem, filtro);
		}
	}
	
	@Override
	protected void montaClausulaFromListaOrdenada(StringBuilder hql, Filter filtro, String[] ordem) {
		// The client-sales filter picks the projection by focus. PRODUTOS returns document ids and
		// binds the alias pojo to the item rather than to the document. PEDIDOS returns distinct
		// id, date and code triples; its inner join on itens drops documents without items. The
		// item and venAdc aliases are left open for the conditions appended after this clause.
		if ((filtro != null) && (filtro instanceof ConsultaVendasClienteFilter)) {
			ConsultaVendasClienteFilter filter = (ConsultaVendasClienteFilter) filtro;

			if (filter.getTipoFoco() == TipoFoco.PRODUTOS) {
				hql.append("select doc.id from DoctoPedidoDevolucao doc inner join doc.itens pojo\n");
			} else if (filter.getTipoFoco() == TipoFoco.PEDIDOS) {
				hql.append("select distinct pojo.id, pojo.dataPedido, pojo.codigoPedido \n")
				.append("from DoctoPedidoDevolucao pojo \n")
				.append("inner join pojo.itens item \n")
				.append("left join pojo.vendedoresAdicionais venAdc \n");
			} else {
				super.montaClausulaFromListaOrdenada(hql, filtro, ordem);
			}
		} else if ((filtro != null) && (filtro instanceof ConsultaVendasProdutoFilter)) {
			// Product searches load whole documents. Because of the inner join on itens, a
			// document appears once per item and documents without items are excluded.
			hql.append("select pojo from DoctoPedidoDevolucao pojo inner join pojo.itens item\n");
		} else {
			super.montaClausulaFromListaOrdenada(hql, filtro, ordem);
		}
	}
	
	@Override
	protected Paginator<Pojo> paginatorListaOrdenada(final SearchFilter filtro, final String hqlString,
			final Map<String, Object> params) {
		// Only client-sales searches take the id-based paging. Every other filter keeps the
		// inherited paginator.
		if ((filtro != null) && (filtro instanceof ConsultaVendasClienteFilter)) {
			return paginatorConsultaVendasCliente(filtro, hqlString, params);
		}

		return super.paginatorListaOrdenada(filtro, hqlString, params);
	}
	
	private Paginator<Pojo> paginatorConsultaVendasCliente(final SearchFilter filtro,
			final String hqlString, final Map<String, Object> params) {
		// The inherited id paginator passes each page of ids to this function, which must return
		// the entities in that same id order.
		return super.paginatorListaOrdenadaPorIds(filtro, hqlString, params,
				new Function<List<Long>, List<Pojo>>() {
					@Override
					public List<Pojo> apply(List<Long> idsPagina) {
						Criteria crit = null;
						try {
							// Person, closing, payment forms and freight are left-joined and
							// fetched in the same select. Stock relations and user actions are
							// loaded by separate selects. Joining the formasPagamento collection
							// repeats a document once per payment form, so
							// DistinctRootEntityResultTransformer collapses the result back to one
							// entity per id. FlushMode.MANUAL keeps this query from flushing
							// pending session changes.
							crit = criaCriterio("ped")
								.createAlias("ped.pessoa","pes",CriteriaSpecification.LEFT_JOIN)
								.createAlias("ped.encerramento","enc",CriteriaSpecification.LEFT_JOIN)
								.createAlias("enc.formasPagamento","fpg",CriteriaSpecification.LEFT_JOIN)
								.createAlias("ped.frete","frt",CriteriaSpecification.LEFT_JOIN)
								.setFetchMode("pes",FetchMode.JOIN)
								.setFetchMode("enc",FetchMode.JOIN)
								.setFetchMode("enc.documento",FetchMode.JOIN)
								.setFetchMode("fpg",FetchMode.JOIN)
								.setFetchMode("fpg.encerramento",FetchMode.JOIN)
								.setFetchMode("frt",FetchMode.JOIN)
								.setFetchMode("frt.pedido",FetchMode.JOIN)
								.setFetchMode("ped.relacoesEstoque", FetchMode.SELECT)
								.setFetchMode("ped.acoesUsuarios", FetchMode.SELECT)
								.add(Restrictions.in("id", idsPagina))
								.setResultTransformer(DistinctRootEntityResultTransformer.INSTANCE)
								.setFlushMode(FlushMode.MANUAL);

							// The in restriction returns rows in database order, so ordenaPorIds
							// reorders them to follow idsPagina.
							List<Pojo> pagina = crit.list();
							DAOUtil.ordenaPorIds(pagina, idsPagina);

							return pagina;
						} catch (RuntimeException e) {
							// crit stays null if building the criteria itself threw, and the
							// message then shows null for it.
							logger.error(MessageFormat.format("Erro ao listar os ids {0} via {1}: {2}", idsPagina,
									crit, e.getLocalizedMessage()));
							throw e;
						}
					}
				});
	}
	
	@Override
	public OrigemDocLiquidacaoAuxiliar buscaOrigemDocumento(Documento documento){
		// Finds the document whose closing holds a payment form linked to the given financial
		// document. Four routes are tried: receivable payment, card financing, financing, and
		// agreement (convenio) payment. Each route ends at pagamento.documentosOrigem.documentos,
		// and all four bind the same :documento_id parameter. The tabs and spaces only pad the
		// query text.
		StringBuilder hql = new StringBuilder()
		.append("SELECT pojo.id as id, pojo.codigoPedido as numeroOrigem FROM\t\t\t\t\t")
		.append(getPersistentClass().getCanonicalName() + " pojo ")
		.append("\tWHERE pojo.encerramento.id = (\t\t\t\t\t\t\t\t\t\t\t\t")
		.append("\tSELECT enc.id from Encerramento enc \t\t\t\t\t\t\t\t\t\t")
		.append("\tinner join enc.formasPagamento formPag\t\t\t\t\t\t\t\t\t\t")
		.append("\twhere formPag.id in(select pagRec.id from PagamentoPedidoReceber pagRec\t\t")
		.append("\t\t\t\t\t\tinner join pagRec.pagamento pag\t\t\t\t\t\t\t")
		.append("\t\t\t\t\t\tinner join pag.documentosOrigem docOrig \t\t\t\t")
		.append("\t\t\t\t\t\tinner join docOrig.documentos doc\t\t\t\t\t\t")
		.append("\t\t\t\t\twhere doc.id = :documento_id\t\t\t\t\t\t\t   )")
		.append("   or formPag.id in(select pagCart.id from PagamentoPedidoCartao pagCart\t\t")
		.append("\t\t\t\t\t\tinner join pagCart.financiamento fin\t\t\t\t\t")
		.append("\t\t\t\t\t\tinner join fin.pagamentoGerado pag \t\t\t\t\t\t")
		.append("\t\t\t\t\t\tinner join pag.documentosOrigem docOrig \t\t\t\t")
		.append("\t\t\t\t\t\tinner join docOrig.documentos doc\t\t\t\t\t\t")
		.append("\t\t\t\t\twhere doc.id = :documento_id\t\t\t\t\t\t\t   )")
		.append("   or formPag.id in(select pagFin.id from PagamentoPedidoFinanciamento pagFin\t")
		.append("\t\t\t\t\t\tinner join pagFin.financiamento fin\t\t\t\t\t\t")
		.append("\t\t\t\t\t\tinner join fin.pagamentoGerado pag \t\t\t\t\t\t")
		.append("\t\t\t\t\t\tinner join pag.documentosOrigem docOrig \t\t\t\t")
		.append("\t\t\t\t\t\tinner join docOrig.documentos doc\t\t\t\t\t\t")
		.append("\t\t\t\t\twhere doc.id = :documento_id\t\t\t\t\t\t\t   )")
		.append("   or formPag.id in(select pagConv.id from PagamentoPedidoConvenio pagConv\t\t")
		.append("\t\t\t\t\t\tinner join pagConv.convenio conv\t\t\t\t\t\t")
		.append("\t\t\t\t\t\tinner join conv.pagamentoGerado pag\t\t\t\t\t\t")
		.append("\t\t\t\t\t\tinner join pag.documentosOrigem docOrig \t\t\t\t")
		.append("\t\t\t\t\t\tinner join docOrig.documentos doc\t\t\t\t\t\t")
		.append("\t\t\t\t\twhere doc.id = :documento_id\t\t\t\t\t\t\t   )")
		.append(")\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
		
		// setMaxResults(1) lets uniqueResult return the first match when several documents qualify
		// instead of failing; it returns null when none qualify.
		Query query = getSessao().createQuery(hql.toString())
				.setParameter("documento_id", documento.getId())
				.setResultTransformer(new AliasToBeanResultTransformer(OrigemDocLiquidacaoAuxiliar.class))
				.setMaxResults(1);

		return (OrigemDocLiquidacaoAuxiliar) query.uniqueResult();
	}
	
	@Override
	public List<VendaAcumuladaAuxiliar> vendasAcumuladas(VendaAcumuladaFilter filtro) {
		// The projection yields one row per document item. A document with three items gives three
		// rows, each repeating the same totalPedido and freight value beside its own
		// totalItemRateado.
		Criteria criteria = getSessao().createCriteria(DoctoPedidoDevolucao.class, "ped");
		
		// With no period type, or the billing-date type, closing is an inner join: documents that
		// were never closed are excluded and the enc alias exists. For other period types neither
		// is true.
		if (filtro.getTipoPeriodoVenda() == null || filtro.getTipoPeriodoVenda() == TipoPeriodoVenda.DATA_FATURAMENTO){
			criteria.createAlias("ped.encerramento", "enc");
		}
		
		// Items and their catalogue item are inner joins. Group, subgroup, family, freight and
		// operation are left joins, so missing values come back as null rather than dropping the
		// row.
		criteria.createAlias("ped.itens","pIt")
				.createAlias("pIt.item","item")
				.createAlias("item.grupo","grupo",CriteriaSpecification.LEFT_JOIN)
				.createAlias("item.subGrupo","subGrupo",CriteriaSpecification.LEFT_JOIN)
				.createAlias("item.familia","familia",CriteriaSpecification.LEFT_JOIN)
				.createAlias("ped.frete","frete",CriteriaSpecification.LEFT_JOIN)
				.createAlias("ped.operacao","operacaoSaida",CriteriaSpecification.LEFT_JOIN)
				.setProjection(
					Projections.projectionList()
					.add(Projections.property("ped.totalPedido"))
					.add(Projections.property("frete.valor"))
					.add(Projections.property("pIt.totalItemRateado"))
				)
				.add(filtragemVendaAcumulada(filtro))
				.setResultTransformer(new BasicTransformerAdapter(){
					private static final long serialVersionUID = -2620961612396490395L;
					
					@Override
					public Object transformTuple(Object[] tuple, String[] aliases) {
						// The tuple is read by position, so indexes 0 to 2 must stay in the same
						// order as the three projected properties above.
						VendaAcumuladaAuxiliar aux = new VendaAcumuladaAuxiliar();
						aux.setTotalPedido(BigDecimalUtil.currency((Number) tuple[0]));
						aux.setFretePedido(BigDecimalUtil.currency((Number) tuple[1]));
						aux.setTotalItem(BigDecimalUtil.currency((Number) tuple[2]));
						return aux;
					}
				});
		
		// Keeps only rows whose ped.excluido is null or false, matching the soft-delete flag the
		// DAO's base type is named after.
		criteria.add(new AtsCriterionFactory()
				.nuloOuFalso("ped.excluido")
				.criterio()
			);
		// Because the operation is left-joined, a document without an operation has a null
		// pedidoDevolucaoAoEstoque and is still kept by this null-or-false condition.
		criteria.add(new AtsCriterionFactory()
				.nuloOuFalso("operacaoSaida.pedidoDevolucaoAoEstoque")
				.criterio()
			);
		
		// Group, subgroup and family codes from the filter are combined into one criterion
		// restricting the item's classification.
		criteria.add(new AtsCriterionFactory()
				.dentre("grupo.codigo", filtro.getGrupos())
				.dentre("subGrupo.codigo", filtro.getSubGrupos())
				.dentre("familia.codigo", filtro.getFamilias())
				.criterio()
			);
		
		// FATURADO maps to faturado = true and NAO_FATURADO to faturado = false. A null status, or
		// any other status value, adds no billing restriction.
		if (filtro.getStatus() != null) {
			if (filtro.getStatus().equals(StatusPedido.FATURADO)) {
				criteria.add(new AtsCriterionFactory().igual("ped.faturado", true).
						criterio());
			} else if (filtro.getStatus().equals(
					StatusPedido.NAO_FATURADO)) {
				criteria.add(new AtsCriterionFactory().igual("ped.faturado",
						false).criterio());
			}
		}

		return criteria.list();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<RelatorioVendasVendedorAuxiliar> vendasVendedor(RelatorioVendasVendedorFilter filtro){
		// Produces one row per document item that has a group, a telephony plan and a telephony
		// price table; the inner joins drop items lacking any of these. The seller, filial and
		// item are selected as entities, and the rest as scalar values.
		StringBuilder hql = new StringBuilder();
		
		hql.append("SELECT doc.vendedor as vendedor, \n")
		.append("plano.descricao as plano, \n")
		.append("tipoTabelaPrecoTelefonia.nome as nomeTabela, \n")
		.append("item.descontoOperadora as descontoOperadora, \n")
		.append("item.descontoSobreTotalItem as descontoSobreTotalItem, \n")
		.append("item.numProtocolo as protocoloOperadora, \n")
		.append("doc.codigoPedido as codigoPedido, \n")
		.append("grupo.tipoGrupoTelefonia as grupoTelefonia,")
		.append("doc.filial as filial, \n")
		.append("item as item, \n")
		.append("doc.faturado as faturado, \n")
		.append("doc.totalItens as totalItens, \n")
		.append("doc.descontoValor as descontoValor, \n")
		.append("doc.descontoPerc as descontoPerc, \n")
		.append("doc.descontoTroca as descontoTroca, \n")
		.append("doc.descontoCredito as descontoCredito, \n")
		.append("doc.acrescimo as acrescimo, \n")
		.append("doc.seguro as seguro, \n")
		.append("doc.totalPedido as totalPedido \n")
		.append("FROM DoctoPedidoDevolucao doc \n")
		.append("JOIN doc.itens item \n")
		.append("JOIN item.item.grupo grupo \n")
		.append("JOIN item.planoTelefonia plano \n")
		.append("JOIN item.tipoTabelaPrecoTelefonia tipoTabelaPrecoTelefonia \n");
		
		// The period is applied to the closing date by default or for DATA_FATURAMENTO, and to the
		// order date otherwise. Both bounds are inclusive.
		if (filtro.getTipoPeriodoVenda() == null || filtro.getTipoPeriodoVenda() == TipoPeriodoVenda.DATA_FATURAMENTO){
			hql.append("JOIN doc.encerramento enc \n")
			.append("WHERE enc.dataEncerramento >= :dataInicio AND enc.dataEncerramento <= :dataFinal \n");
		}else{
			hql.append("WHERE doc.dataPedido >= :dataInicio AND doc.dataPedido <= :dataFinal \n");
		}
		
		// Selected branches become an OR list: ids 4 and 7 give "AND ((doc.filial.id = 4 OR
		// doc.filial.id = 7))". An empty array adds nothing, and the array itself must be non-null
		// because its length is read.
		if (filtro.getFiliais().length != 0){
			hql.append("AND ((");
			for (int i = 0; i < filtro.getFiliais().length; i++) {
				hql.append("doc.filial.id = " + filtro.getFiliais()[i].getId());
				if (i < (filtro.getFiliais().length  - 1))
					hql.append(" OR ");
			}
			hql.append(")) \n");	
		}
		
		// When only billed documents are requested, documents with faturado false are left out.
		if (filtro.getApenasFaturados()){
			hql.append("AND doc.faturado = true \n");
		}
		
		// Unless deactivated sellers are requested, only unblocked, active sellers remain. The
		// path through doc.vendedor is an implicit inner join, so documents without a seller are
		// then dropped too.
		if (filtro.getVendedoresDesativados() != true){
			hql.append("AND ((doc.vendedor.bloqueado = false AND doc.vendedor.ativo = true)) \n");
		}
		
		// Works like the filial list: seller ids are ORed together, and an empty array leaves the
		// seller unrestricted.
		if (filtro.getVendedor().length != 0){
			hql.append("AND ((");
			for (int i = 0; i < filtro.getVendedor().length; i++) {
				hql.append("doc.vendedor.id = " + filtro.getVendedor()[i].getId());
				if (i < (filtro.getVendedor().length  - 1))
					hql.append(" OR ");
			}
			hql.append(")) \n");	
		}
		
		// Netting out trades and returns adds three exclusions. The first drops the row when a
		// stock return document points at this document's code and the subquery links it to this
		// item. The second drops the whole document when a complementary note item ties it to a
		// billed own entry document. The third drops the row when a trade payment on this document
		// lists the same catalogue item.
		if (filtro.getAbaterTrocasDevolucoes()){
			hql.append("AND not exists(SELECT docDev.id from PedidoDevolucaoEstoque docDev \n")
				.append("WHERE docDev.codPedidoDevolvido = doc.codigoPedido \n")
				.append("AND docDev.id in (SELECT piDev.pedido.id FROM PedidoItem piDev WHERE piDev.item.id = item.id)) \n");
			
			hql.append("AND not exists(SELECT comp FROM ComplementoItemNota comp \n")
				.append("JOIN comp.pedidoItemOrigem itemOrigem \n")
				.append("JOIN comp.itemNota itNota \n")
				.append("JOIN itNota.nota docFiscal \n")
				.append("JOIN itemOrigem.pedido ped \n")
				.append("JOIN docFiscal.pedidos pedido \n")
				.append("WHERE docFiscal.id in(SELECT docProprio.id FROM DocumentoProprioEntrada docProprio ")
				.append("WHERE docProprio.faturado = true AND docFiscal.id = docProprio.id) AND pedido.id = doc.id) \n");
			
			hql.append("AND not exists(SELECT itt.item.id FROM PagamentoPedidoTroca ppt \n")
				.append("JOIN ppt.pedidoTroca pt \n")
				.append("JOIN ppt.itens itt \n")
				.append("WHERE item.item.id = itt.item.id AND doc.id = pt.id)");
		}
		
		// Both dates come from the filter's period, which must be non-null, and bind the same
		// named parameters used by either date branch.
		Query query = getSessao().createQuery(hql.toString())
				.setParameter("dataInicio", filtro.getPeriodo().getDataInicio())
				.setParameter("dataFinal", filtro.getPeriodo().getDataFinal());
		
		// Each alias is passed to the same-named property of RelatorioVendasVendedorAuxiliar,
		// including entity-valued ones such as vendedor, filial and item.
		List<RelatorioVendasVendedorAuxiliar> list = query.setResultTransformer(
				new AliasToBeanResultTransformer(RelatorioVendasVendedorAuxiliar.class)).list();
		return list;
	}
}
