/*
 * Runs the Hibernate Criteria and HQL queries behind the incoming fiscal documents. Covered are
 * last purchase prices and entries, Sintegra, SPED and fiscal-book listings, label printing,
 * purchase returns, returned-sales totals and ABC curves, and ST/FEM assessment. Filters are
 * assembled with AtsCriterionFactory or AtsHqlBuilder, which add a restriction only when its
 * filter value is present. Large id or code sets are cut into chunks so each IN list stays
 * bounded. Several queries first project only ids, ordered and paged, and then load the full
 * ItemNota entities through buscaItemsNota.
 */
package com.ats.documentofiscal.model.dao.impl;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.documentofiscal.model.dao.DocumentoEntradaDAO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ItemNotaSerial;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.documentofiscal.model.pojo.auxiliar.DadoApuracaoStFem;
import com.ats.documentofiscal.model.pojo.auxiliar.QuantidadeDevolvidaItemNota;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.documentofiscal.model.pojo.filtro.ApuracaoStFemFilter;
import com.ats.documentofiscal.model.pojo.filtro.NotaDevolucaoCompraFilter;
import com.ats.documentofiscal.model.pojo.filtro.SelecaoNotaCompraDevolverFilter;
import com.ats.efd.model.pojo.filter.ArquivoEFDFilter;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ResourceUtil;
import com.ats.framework.util.StringUtil;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;
import com.ats.venda.model.pojo.DevolucaoCompra;
import com.ats.venda.model.pojo.auxiliar.abc.ItemCurvaAbcDinamica;
import com.ats.venda.model.pojo.filtro.CurvaAbcDinamicaFilter;
import com.ats.venda.model.pojo.filtro.FiltrarItensDevolverFilter;
import com.ats.venda.model.pojo.filtro.RelatorioLivroFiscalFilter;
import com.ats.venda.model.pojo.filtro.VendaAcumuladaFilter;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.hibernate.transform.AliasToBeanResultTransformer;
import org.hibernate.transform.BasicTransformerAdapter;
import org.hibernate.transform.ResultTransformer;
import org.hibernate.transform.RootEntityResultTransformer;

/**
 * Generic over the concrete entry document type; criaCriterio and getPersistentClass resolve to
 * Pojo, so those queries only return that subtype, while the queries naming NotaEntradaMercadoria
 * or DocumentoEntrada fix their own root.
 */
public class DocumentoEntradaDAOImpl<Pojo extends DocumentoEntrada> extends DocumentoFiscalDAOImpl<Pojo>
		implements DocumentoEntradaDAO<Pojo> {

	private static final long serialVersionUID = 7812101895260840560L;

	/**
	 * Returns the price of the most recent entry of this product and grade on or before data, with
	 * a higher note id winning among notes of the same date. Grouping by price, date and note id
	 * collapses repeated lines of one note. Returns 0.0 when no entry exists, and both produto and
	 * grade must be non-null.
	 */
	@Override
	public Double buscaPrecoUltimaEntrada(Produto produto, RelacionamentoGrade grade, Date data) {
		Criteria crit = getSessao().createCriteria(ItemNota.class);
		crit.createAlias("nota", "nt");
		crit.setProjection(Projections.projectionList().add(Projections.groupProperty("preco")) //
				.add(Projections.groupProperty("nt.dataEntrada")).add(Projections.groupProperty("nt.id")));
		crit.add(Restrictions.eq("item.id", produto.getId()));
		crit.add(Restrictions.eq("grade.id", grade.getId()));
		crit.add(Restrictions.le("nt.dataEntrada", data));
		crit.addOrder(Order.desc("nt.dataEntrada")).addOrder(Order.desc("nt.id"));
		crit.setMaxResults(1);

		Object o = crit.uniqueResult();
		if (o == null) {
			return 0.0;
		}

		// The first projected column is preco, read here as a Double.
		return (Double) ((Object[]) o)[0];
	}

	/**
	 * Lists documents entered in the optional period and branch whose operation generates books,
	 * and that are either sales returns or belong to at least one finalized LoteNota.
	 */
	@Override
	public Collection<Pojo> listaDocumentosSintegra(SintegraFilter filtro) {
		// The outer period and branch restrictions repeat those inside the subquery, which is
		// correlated to the outer row through igualCampo on the id.
		Criteria crit = criaCriterio();
		AtsCriterionFactory crits = new AtsCriterionFactory()
				.periodoOpcional("dataEntrada", filtro.getPeriodo()).igualOpcional("filial", filtro.getFilial())
				.adicionaCriterio(Subqueries.propertyIn("id", DetachedCriteria.forClass(DocumentoEntrada.class, "doc")
						.createAlias("doc.operacao", "oper").setProjection(Projections.property("doc.id"))
						.add(new AtsCriterionFactory().igual("oper.geraLivros", true) //
								.periodoOpcional("doc.dataEntrada", filtro.getPeriodo()) //
								.igualOpcional("doc.filial", filtro.getFilial()) //
								.igualCampo("doc.id", "id")
								.criterio()) //
						.add(new AtsCriterionFactory().disjuncao().add(Restrictions.eq("oper.devolucaoVendas", true)) //
								.adicionaCriterio(Subqueries.exists(//
										DetachedCriteria.forClass(LoteNota.class, "lote") //
										.createAlias("lote.documentos", "nt") //
										.setProjection(Projections.property("nt.id")) //
										.add(Property.forName("nt.id").eqProperty("doc.id")) //
										.add(Restrictions.eq("lote.finalizado", true))))
								.criterio()))); //

		crit.add(crits.criterio());

		// MANUAL flush keeps this read from flushing pending session changes first;
		// DISTINCT_ROOT_ENTITY removes duplicate roots the subquery joins could produce.
		return crit.setFlushMode(FlushMode.MANUAL).setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY).list();
	}

	/**
	 * Returns one page of the product's note items entered up to data, newest first; grade is
	 * optional, so a null grade matches every grade of the product.
	 */
	@Override
	public Collection<ItemNota> listaUltimasEntradas(Produto produto, RelacionamentoGrade grade, Date data, int posicaoInicial,
			int maximoRegistros) {
		// define o criterio para a busca
		Criteria crit = getSessao().createCriteria(NotaEntradaMercadoria.class, "nt").add(Restrictions.le("nt.dataEntrada", data))
				.createCriteria("itens", "it") //
				.add(new AtsCriterionFactory().igual("it.item", produto).igualOpcional("it.grade", grade).criterio());

		// seleciona apenas o id do ItemNota para diminuir a carga da query, depois busca as entidades pelos ids
		crit.setProjection(Projections.projectionList().add(Projections.groupProperty("it.id")) //
				.add(Projections.groupProperty("nt.dataEntrada")) //
				.add(Projections.groupProperty("it.sequencia")) //
				.add(Projections.groupProperty("nt.id")));
		// define ordenacao
		crit.addOrder(Order.desc("nt.dataEntrada")) //
				.addOrder(Order.desc("nt.id")) //
				.addOrder(Order.desc("it.sequencia")) //
				.addOrder(Order.desc("it.id"));
		// transforma o resultado da busca em id
		crit.setResultTransformer(new BasicTransformerAdapter() {
			private static final long serialVersionUID = 1L;

			// Keeps only the ItemNota id; the other grouped columns exist only so the ORDER BY
			// columns are part of the projection.
			@Override
			public Object transformTuple(Object[] tuple, String[] aliases) {
				return tuple[0];
			}
		});

		// busca registros paginados e recupera as entidades dos ids
		List<Long> listaIds = crit.setFirstResult(posicaoInicial).setMaxResults(maximoRegistros).list();
		// The result follows buscaItemsNota, which receives the ids in the paged order.
		return buscaItemsNota(listaIds);
	}

	/**
	 * Builds the id-only query for one chunk of product codes. It selects the branch's note items
	 * entered up to data whose note has a book-generating operation, ordered newest first by date,
	 * note id, sequence and item id. The caller must still call list, which yields ItemNota ids.
	 */
	private Criteria retornaCriteria(Filial filial, Collection<String> codigosProduto, Date data) {
		Criteria crit = getSessao().createCriteria(NotaEntradaMercadoria.class, "nt") //
				.add(Restrictions.le("nt.dataEntrada", data)) //
				.createCriteria("itens", "it"). //
				createAlias("it.item", "prod").//
				add(new AtsCriterionFactory().dentre("prod.codigo", codigosProduto.toArray())
				.igual("nt.filial", filial)
				.adicionaCriterio(Subqueries.propertyIn("nt.id", //
						DetachedCriteria.forClass(DocumentoEntrada.class, "doc") //
						.createAlias("doc.operacao", "oper") //
						.setProjection(Projections.property("doc.id")) //
						.add(new AtsCriterionFactory().igual("oper.geraLivros", true) //
								.igual("doc.filial", filial) //
								.igualCampo("doc.id", "nt.id")
								.criterio())))
				.criterio());

		// seleciona apenas o id do ItemNota para diminuir a carga da query,
		// depois busca as entidades pelos ids
		crit.setProjection(Projections.projectionList().add(Projections.groupProperty("it.id")) //
						.add(Projections.groupProperty("nt.dataEntrada")) //
						.add(Projections.groupProperty("it.sequencia")) //
						.add(Projections.groupProperty("nt.id")));

		// define ordenacao
		crit.addOrder(Order.desc("nt.dataEntrada")) //
				.addOrder(Order.desc("nt.id")) //
				.addOrder(Order.desc("it.sequencia")) //
				.addOrder(Order.desc("it.id"));

		// transforma o resultado da busca em id
		crit.setResultTransformer(new BasicTransformerAdapter() {
			private static final long serialVersionUID = 1L;

			// Same id-only transformer as in the paged listing, so criteria.list() yields Long
			// ids.
			@Override
			public Object transformTuple(Object[] tuple, String[] aliases) {
				return tuple[0];
			}
		});

		return crit;
	}

	/**
	 * Returns, per product code, the branch's book-generating entry items dated up to data; codes
	 * with no entries are absent from the map.
	 */
	@Override
	public Map<String, Collection<ItemNota>> listaUltimasEntradas(Filial filial, Collection<String> codigosProduto, Date data) {

		// Null or empty codes short-circuit to an empty map without querying.
		if (NullUtil.isEmpty(codigosProduto)) {
			return new HashMap<>();
		}

		Map<String, Collection<ItemNota>> retorno = new HashMap<>();

		List<Long> listaIds = new ArrayList<>();

		// Codes go into IN lists of at most 100; for example 250 codes run three queries of 100,
		// 100 and 50.
		for (Collection<String> ids : Iterables.partition(codigosProduto, 100)) {
			// define o criterio para a busca
			Criteria criteria = retornaCriteria(filial, ids, data);
			// busca registros paginados e recupera as entidades dos ids
			listaIds = criteria.list();

			// The ids found for one chunk of codes are loaded 100 at a time; copying into a new
			// ArrayList gives partition a list of its own to slice.
			List<List<Long>> itensNotaPaginados = Lists.partition(new ArrayList<>(listaIds), 100);

			for (List<Long> listaItens : itensNotaPaginados) {
				List<ItemNota> itensNota = buscaItemsNota(listaItens);
				for (ItemNota itemNota : NullUtil.collectionNotNull(itensNota)) {
					// Entries are keyed by the code of the item actually loaded, and the first
					// item seen for a code creates its list.
					if (!retorno.containsKey(itemNota.getItem().getCodigo())) {
						retorno.put(itemNota.getItem().getCodigo(), new ArrayList<ItemNota>());
					}
					retorno.get(itemNota.getItem().getCodigo()).add(itemNota);
				}
			}
		}

		return retorno;
	}

	/**
	 * Unlike the other Sintegra listing, this filters the period on dataEmissao and requires a
	 * sales-return operation that also generates books.
	 */
	@Override
	public Collection<Pojo> listaDocumentosDevolucaoSintegra(SintegraFilter filtro) {

		// The join to operacao would otherwise change the row shape; RootEntityResultTransformer
		// keeps only the NotaEntradaMercadoria root for each row.
		Criteria crit = getSessao().createCriteria(NotaEntradaMercadoria.class, "nt").add(new AtsCriterionFactory()
				.periodoOpcional("nt.dataEmissao", filtro.getPeriodo()).igualOpcional("nt.filial", filtro.getFilial()).criterio()) //
				.createCriteria("operacao", "op").add(Restrictions.eq("op.devolucaoVendas", true))
				.add(Restrictions.eq("op.geraLivros", true))
				.setResultTransformer(RootEntityResultTransformer.INSTANCE);

		Collection<Pojo> lista = crit.list();

		return lista;
	}

	@Override
	public Collection<Pojo> listaDocumentosSped(ArquivoEFDFilter filtro, ModeloNotaFiscal... modelos) {
		// Supplies dataEntrada as the date column the inherited SPED query filters on.
		return super.listaDocumentosSped("dataEntrada", filtro, modelos);
	}

	@Override
	public Collection<Pojo> listaDocumentosSpedContribuicao(Filial filial, Periodo periodo, ModeloNotaFiscal... modelos) {
		// Same delegation for SPED Contribuições, again filtering by dataEntrada.
		return super.listaDocumentosSpedContribuicao("dataEntrada", filial, periodo, modelos);
	}

	/**
	 * Finds documents for label printing: merchandise entry notes, or own entry documents that are
	 * invoiced and have an import operation.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> buscaNotaEtiquetaProduto(Periodo periodo,  Fornecedor fornecedor, String chaveAcesso) {

		// The tab characters only separate HQL tokens. The LEFT JOIN keeps documents without an
		// electronic invoice when filtering by period and supplier.
		StringBuilder hql = new StringBuilder() //
				.append("SELECT de FROM DocumentoEntrada de") //
				.append("\t\t\t\t\t\t\t\t") //
				.append("\tLEFT JOIN de.notaFiscalEletronica nfe") //
				.append("\t\t\t\t\t\t") //
				.append("WHERE (de.id IN (SELECT nt.id FROM NotaEntradaMercadoria nt) OR") //
				.append("\tde.id IN (SELECT doc.id FROM DocumentoProprioEntrada doc\t") //
				.append("\t\t\t\tJOIN doc.operacao op\t\t\t\t\t\t\t") //
				.append("\tWHERE doc.faturado = true AND op.notaImportacao = true))\t");

		AtsHqlBuilder atsHql = new AtsHqlBuilder();

		// An access key, when given, replaces the period and supplier filters entirely; otherwise
		// both of those stay optional.
		if (NullUtil.isEmpty(chaveAcesso)) {
			atsHql.periodoOpcional("de.dataEmissao", periodo).igualOpcional("de.pessoa", fornecedor);
		} else {
			atsHql.igualOpcional("nfe.chaveAcesso", chaveAcesso);
		}

		// With no filter set, the base query alone returns every eligible document.
		if (!atsHql.vazio()) {
			hql.append(" AND ").append(atsHql.toHQL());
		}

		Query query = getSessao().createQuery(hql.toString());

		if (!atsHql.getParams().isEmpty()) {
			for (String key : atsHql.getParams().keySet()) {
				query.setParameter(key, atsHql.getParams().get(key));
			}
		}

		return query.list();
	}

	/**
	 * Returns the first document whose numDocOrig groups the given financial document, or null if
	 * none does. The HQL names the runtime persistent class, so only that subtype is searched.
	 */
	@Override
	public Pojo buscaOrigemDocumento(Documento documento) {

		StringBuilder hql = new StringBuilder();

		hql.append("select pojo from ").append(getPersistentClass().getCanonicalName()).append(" pojo\n");

		hql.append("\tinner join pojo.numDocOrig docOrig\t\t\t\t") //
				.append("inner join docOrig.documentos doc\t\t") //
				.append("where doc.id = :documento_id\t\t\t\t"); //

		Query query = getSessao().createQuery(hql.toString());

		query.setParameter("documento_id", documento.getId());

		return (Pojo) query.setMaxResults(1).uniqueResult();
	}

	/**
	 * Builds ABC-curve rows from sales-return entries, each carrying the ENTRADA direction.
	 */
	@Override
	public List<ItemCurvaAbcDinamica> listaItens(CurvaAbcDinamicaFilter filtro) {

		// Entry documents carry no seller here, so filtering by seller yields an empty list
		// without querying.
		if (filtro.getVendedor() != null) {
			return Collections.emptyList();
		}

		// The first query loads only the header data of matching documents: id, entry date, branch
		// and person. The items are fetched afterwards. Address and city are left joins, so people
		// without them still pass when no city or state filter is set.
		List<Object[]> notas = getSessao().createCriteria(getPersistentClass(), "doc") //
				.createAlias("doc.operacao", "opr") //
				.createAlias("doc.pessoa", "pes") //
				.createAlias("pes.endereco", "edr", Criteria.LEFT_JOIN) //
				.createAlias("edr.cidade", "cid", Criteria.LEFT_JOIN) //
				.add(criterioCurvaABCNota(filtro).criterio()) //
				.setProjection(Projections.projectionList() //
						.add(Projections.id()) //
						.add(Projections.property("doc.dataEntrada")) //
						.add(Projections.property("doc.filial")) //
						.add(Projections.property("doc.pessoa"))) //
				.list();

		// A Set avoids repeating ids in the later IN lists, and the map lets each item row find
		// its header by note id.
		Set<Long> idsNotas = new HashSet<>();

		Map<Long, Object[]> dadosNota = new HashMap<>();

		for (Object[] dado : notas) {
			idsNotas.add((Long) dado[0]);
			dadosNota.put((Long) dado[0], dado);
		}

		List<ItemCurvaAbcDinamica> retorno = new ArrayList<>();

		// Items are fetched in chunks of 1000 note ids; for example 2500 notes need three item
		// queries.
		for (List<Long> ids : Iterables.partition(idsNotas, 1000)) {
			@SuppressWarnings("unchecked")
			List<ItemCurvaAbcDinamica> temp = NullUtil.listNotNull(//
					getSessao().createCriteria(ItemNota.class, "nfi") //
					.createAlias("nfi.item", "itm") //
					.createAlias("nfi.grade", "grd", Criteria.LEFT_JOIN) //
					.add(criterioCurvaABCItens(filtro).criterio()) //
					.add(Restrictions.in("nfi.nota.id", ids)) //
					.setProjection(Projections.projectionList() //
							.add(Projections.property("nfi.nota.id")) //
							.add(Projections.property("nfi.item")) //
							.add(Projections.property("nfi.grade")) //
							.add(Projections.property("nfi.quantidadeConvertida")) //
							.add(Projections.property("nfi.totalRateado")) //
							.add(Projections.property("nfi.precoConvertido"))) //
					.setResultTransformer(new BasicTransformerAdapter() {
						private static final long serialVersionUID = -2620961612396490395L;

						@Override
						public Object transformTuple(Object[] tuple, String[] aliases) {
							// Every note id here came from idsNotas, so dadosNota always holds its
							// header. Columns 1 to 3 of the header are date, branch and person.
							Long idNota = (Long) tuple[0];
							// Total and price are rounded with BigDecimalUtil.currency; quantity
							// is kept as converted. A null item reference becomes an empty string.
							return new ItemCurvaAbcDinamica(EntradaSaida.ENTRADA, //
									(Date) dadosNota.get(idNota)[1], //
									(Filial) dadosNota.get(idNota)[2], //
									(Item) tuple[1], //
									(RelacionamentoGrade) tuple[2], //
									null, //
									(Pessoa) dadosNota.get(idNota)[3], //
									null, //
									(BigDecimal) tuple[3], //
									BigDecimalUtil.currency((BigDecimal) tuple[4]), //
									NullUtil.stringNotNull(((Item) tuple[1]).getReferencia()), //
									BigDecimalUtil.currency(((BigDecimal) tuple[5])));
						}
					}).list());

			retorno.addAll(temp);
		}

		return retorno;
	}

	/**
	 * Sums the apportioned item totals of invoiced sales-return entries in the given branches and
	 * period, optionally limited to item groups, subgroups and families.
	 */
	@Override
	public BigDecimal totalDevolucao(VendaAcumuladaFilter filtro) {

		// The later Projections.id() replaces the first projection; both select the document id.
		List<Long> idsNotas = getSessao().createCriteria(getPersistentClass(), "doc") //
				.createAlias("doc.operacao", "opr") //
				.setProjection(Projections.property("doc.id")) //
				.add(new AtsCriterionFactory().igual("opr.devolucaoVendas", true) //
						.dentre("doc.filial", filtro.getFiliais()) //
						.periodoOpcional("doc.dataEntrada", filtro.getPeriodo()) //
						.existeEquivalente(DocumentoProprioEntrada.class, "dpe", "doc", //
								new AtsCriterionFactory().igual("dpe.faturado", true)) //
						.criterio()) //
				.setProjection(Projections.id()) // lista de ids
				.list();

		if (!NullUtil.isEmpty(idsNotas)) {
			// Group, subgroup and family are left joins, so items without them still count when
			// those filters are empty.
			Criteria criteria = getSessao().createCriteria(ItemNota.class, "nfi") //
					.createAlias("nfi.item", "item") //
					.createAlias("item.grupo", "grupo", Criteria.LEFT_JOIN) //
					.createAlias("item.subGrupo", "subGrupo", Criteria.LEFT_JOIN) //
					.createAlias("item.familia", "familia", Criteria.LEFT_JOIN) //
					.add(Restrictions.in("nfi.nota.id", idsNotas)) //
					.setProjection(Projections.sum("nfi.totalRateado")); //

			criteria.add(new AtsCriterionFactory() //
					.dentre("grupo.codigo", filtro.getGrupos()) //
					.dentre("subGrupo.codigo", filtro.getSubGrupos()) //
					.dentre("familia.codigo", filtro.getFamilias()) //
					.criterio());

			// With no item passing the filters the SQL SUM gives null, which is returned as zero.
			BigDecimal total = (BigDecimal) criteria.uniqueResult();
			return total == null ? BigDecimalUtil.ZERO : total;
		}

		// Returns zero without a second query when no document qualifies.
		return BigDecimalUtil.ZERO;
	}

	/**
	 * Item-side ABC filters; the caller's criteria must define the alias itm for the item.
	 */
	protected AtsCriterionFactory criterioCurvaABCItens(CurvaAbcDinamicaFilter filtro) {
		AtsCriterionFactory crit = new AtsCriterionFactory() //
				.igualOpcional("itm.grupo", filtro.getGrupo()) //
				.igualOpcional("itm.subGrupo", filtro.getSubGrupo()) //
				.igualOpcional("itm.familia", filtro.getFamilia()) //
				.igualOpcional("itm.fornecedorPrincipal", filtro.getPrincipalFornecedor());

		// Brand and manufacturer belong to Produto, so the existence subquery against Produto is
		// added only when one of them is set.
		if (NullUtil.coalesce(filtro.getMarca(), filtro.getFabricante()) != null) {
			crit.existeEquivalente(Produto.class, "prd", "itm", new AtsCriterionFactory() //
					.igualOpcional("prd.marca", filtro.getMarca()) //
					.igualOpcional("prd.fabricante", filtro.getFabricante()));
		}

		return crit;
	}

	/**
	 * Document-side ABC filters; the caller must define the aliases doc, opr, pes and cid.
	 */
	protected AtsCriterionFactory criterioCurvaABCNota(CurvaAbcDinamicaFilter filtro) {
		AtsCriterionFactory crit = new AtsCriterionFactory() //
				.igual("opr.devolucaoVendas", true) //
				.dentre("doc.filial", filtro.getFiliais()) //
				.periodoOpcional("doc.dataEntrada", filtro.getPeriodo());

		crit //
				.igualOpcional("pes", filtro.getCliente()) //
				.igualOpcional("pes.segmento", filtro.getSegmento()) //
				.igualOpcional("cid", filtro.getCidade()) //
				.igualOpcional("cid", filtro.getCidade()) //
				.igualOpcional("cid.estado", filtro.getEstado());

		// Client classification and route live on Cliente, so that subquery is added only when
		// either is set and the person must then be a matching client.
		if (NullUtil.coalesce(filtro.getClassificacaoCliente(), filtro.getRota()) != null) {
			crit.existeEquivalente(Cliente.class, "cli", "pes", new AtsCriterionFactory() //
					.igualOpcional("cli.classificacaoCliente", filtro.getClassificacaoCliente()) //
					.igualOpcional("cli.rota", filtro.getRota()));
		}

		// A null apenasFaturados counts as false, leaving uninvoiced documents included.
		if (NullUtil.booleanNotNull(filtro.getApenasFaturados())) {
			crit.existeEquivalente(DocumentoProprioEntrada.class, "dpe", "doc", //
					new AtsCriterionFactory().igual("dpe.faturado", true));
		}

		return crit;
	}

	/**
	 * Returns documents belonging to finalized note lots for the optional branch and period,
	 * ordered by entry date and number for the fiscal book.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> buscaDocumentosEntrada(RelatorioLivroFiscalFilter filter) {

		StringBuilder hqlDocto = new StringBuilder();

		// informa o select
		hqlDocto.append("SELECT doc FROM LoteNota ln\t");
		hqlDocto.append(" JOIN ln.documentos doc\t\t");

		AtsHqlBuilder hql = new AtsHqlBuilder().igual("ln.finalizado", true) //
				.igualOpcional("doc.filial", filter.getFilial()) //
				.periodoOpcional("doc.dataEntrada", filter.getPeriodo());

		// The finalized condition is always present, so the WHERE clause is always appended.
		if (!hql.toHQL().isEmpty()) {
			hqlDocto.append(new StringBuilder(" WHERE ").append(hql.toHQL()).toString());
		}

		hqlDocto.append(" ORDER BY doc.dataEntrada, doc.numero ");

		Query query = getSessao().createQuery(hqlDocto.toString());

		Map<String, Object> params = hql.getParams();

		// Binds each named parameter the builder produced to the query.
		if (params != null) {

			Iterator<Map.Entry<String, Object>> en = params.entrySet().iterator();
			Map.Entry<String, Object> entry;

			while (en.hasNext()) {
				entry = en.next();
				query.setParameter(entry.getKey(), entry.getValue());
			}
		}
		return query.list();
	}

	/**
	 * Returns the documents linked to the purchase order. The inner join drops documents without
	 * one, and ordemCompra must be non-null.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<Pojo> buscaDocumentoPorOC(OrdemCompra ordemCompra) {
		Criteria criteria = criaCriterio();
		criteria.createAlias("ordemCompra", "ordemC");
		criteria.add(Restrictions.eq("ordemC.id", ordemCompra.getId()));
		return criteria.list();
	}

	/**
	 * Lists entry documents selectable for a purchase return using the optional filters.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> listaEntradasParaDevolucao(NotaDevolucaoCompraFilter filtro) {

		// Purchase order and electronic invoice are left joins, so documents lacking them still
		// match when their filters are empty.
		Criteria criteria = criaCriterio("doc") //
				.createAlias("doc.ordemCompra", "orc", Criteria.LEFT_JOIN)
				.createAlias("doc.notaFiscalEletronica", "nfe", Criteria.LEFT_JOIN);

		AtsCriterionFactory crit = new AtsCriterionFactory()
				.periodoOpcional("doc.dataEntrada", filtro.getPeriodoEntrada())
				.igualOpcional("doc.numero", filtro.getNumeroNota())
				.igualOpcional("orc.codigo", filtro.getNumeroOrdemCompra())
				.igualOpcional("nfe.chaveAcesso", filtro.getChaveNFe())
				.igualOpcional("doc.filial", filtro.getFilial()) //
				.igualOpcional("doc.pessoa", filtro.getFornecedor()); //

		// A null or zero lot number skips the lot filter; a positive one requires the document to
		// be in that lot.
		if (NullUtil.longNotNull(filtro.getNumeroLoteNota()) > 0) {
			crit.existe(//
					DetachedCriteria.forClass(LoteNota.class, "ltn")//
							.createAlias("ltn.documentos", "dlt").setProjection(Projections.property("ltn.id"))
							.add(Restrictions.eq("ltn.id", filtro.getNumeroLoteNota()))
							.add(Restrictions.eqProperty("dlt.id", "doc.id")));
		}

		// When an item is given, the document must have at least one line of that item.
		if (filtro.getItem() != null) {
			crit.existe(DetachedCriteria.forClass(ItemNota.class, "itn") //
					.setProjection(Projections.property("itn.id")) //
					.add(Restrictions.eq("itn.item.id", filtro.getItem().getId())) //
					.add(Restrictions.eqProperty("itn.nota.id", "doc.id")));
		}

		criteria.add(crit.criterio());
		return criteria.list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<QuantidadeDevolvidaItemNota> listaQuantidadesDevolvidas(Pojo pojo, DevolucaoCompra devolucaoIgnorada) {
		ResultTransformer transformer = new BasicTransformerAdapter() {
			private static final long serialVersionUID = 1L;

			@Override
			public Object transformTuple(Object[] tuple, String[] aliases) {
				Long id = (Long) tuple[0];
				String serial = (String) tuple[1];
				BigDecimal quantidade = (serial == null ? (BigDecimal) tuple[2] : BigDecimal.ONE);
				return new QuantidadeDevolvidaItemNota(id, serial, quantidade);
			}
		};
		//@formatter:off
		List<QuantidadeDevolvidaItemNota> lista = (List<QuantidadeDevolvidaItemNota>) getSessao().createCriteria(DevolucaoCompra.class, "dvc") //
				.createAlias("dvc.itensDevolvidos", "dvi") //
				.createAlias("dvc.documentosEntrada", "dce") //
				.createAlias("dvi.seriaisDevolvidos", "ser", Criteria.LEFT_JOIN) //
				.setProjection(Projections.projectionList() //
						.add(Projections.groupProperty("dvi.itemNota.id")) //
						.add(Projections.groupProperty("ser.serial")) //
						.add(Projections.sum("dvi.quantidadeDevolvida"))) //
				.add(new AtsCriterionFactory().nuloOuIgual("dvc.excluido", false) //
						.igual("dce", pojo) //
						.diferenteOpcional("dvc", devolucaoIgnorada)
						.criterio()) //
				.setResultTransformer(transformer) //
				.list();
		//@formatter:on
		return lista;
	}

	/**
	 * Searches merchandise entry notes for a purchase return.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<NotaEntradaMercadoria> buscaNotas(SelecaoNotaCompraDevolverFilter filtro) {
		Criteria crit = getSessao().createCriteria(NotaEntradaMercadoria.class, "nt");

		AtsCriterionFactory atsCriteria = new AtsCriterionFactory();

		// With a note number given, only that number filters; period, branch and person are
		// ignored.
		if (NullUtil.isEmpty(filtro.getNumeroNota())) {

			// Criar periodo opcional
			if (filtro.getPeriodo() != null && filtro.getPeriodo().getDataInicio() != null
					&& filtro.getPeriodo().getDataFinal() != null) {
				atsCriteria.periodoOpcional("nt.dataEntrada", filtro.getPeriodo());
			}

			// filial
			atsCriteria.igualOpcional("nt.filial", filtro.getFilial());
			// pessoa
			atsCriteria.igualOpcional("nt.pessoa", filtro.getPessoa());

		}

		// verifica se numero nota deve entrar no critério.
		if (!NullUtil.isEmpty(filtro.getNumeroNota())) {
			atsCriteria.igualOpcional("nt.numero", filtro.getNumeroNota());
		}

		crit.add(atsCriteria.criterio());

		return crit.list();
	}

	/**
	 * Lists the note's items available for return; the note id is mandatory, while item and grade
	 * are optional.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<ItemNota> listaItensParaDevolucao(FiltrarItensDevolverFilter filtro) {
		AtsCriterionFactory crit;
		// @formatter:off
		Criteria criteria = getSessao().createCriteria(ItemNota.class, "itemNota")
				.createAlias("itemNota.item", "it");
		crit = new AtsCriterionFactory()
				.igual("itemNota.nota.id", filtro.getIdNota())
				.igualOpcional("itemNota.item", filtro.getItem())
				.igualOpcional("itemNota.grade", filtro.getGrade());
		// A non-blank reference, trimmed, restricts items to those whose item has that reference.
		if (!NullUtil.stringNotNull(filtro.getReferencia()).isEmpty()) { 
			criteria.add(
					Subqueries.propertyIn(
							"itemNota.item.id",  
							DetachedCriteria.forClass(Item.class, "it") 
											.setProjection(Projections.property("it.id")) 
											.add(new AtsCriterionFactory() 
													.igualCampo("it", "itemNota.item") 
													.igualOpcional("it.referencia", StringUtil.aplicarTrim(filtro.getReferencia())) 
													.criterio())));
		}		
		// A serial, trimmed, restricts to items that have a matching ItemNotaSerial.
		if (!NullUtil.isEmpty(filtro.getSerie())) {
			criteria.add(
					Subqueries.propertyIn(
							"itemNota.id",
							DetachedCriteria.forClass(ItemNotaSerial.class, "ser")
											.createAlias("ser.itemNota", "itN")
											.setProjection(Projections.property("itN.id"))
											.add(new AtsCriterionFactory()
													.igual("ser.serial", StringUtil.aplicarTrim(filtro.getSerie()))
													.igualCampo("itN.id", "itemNota.id").criterio())));
		}  		
		if (NullUtil.length(filtro.getGrupos()) > 0) {
			crit.dentre("it.grupo", filtro.getGrupos());
			if(NullUtil.length(filtro.getSubGrupos()) > 0) {
				crit.dentre("it.subGrupo", filtro.getSubGrupos());
			}
		}
		if (NullUtil.length(filtro.getFamilias()) > 0) 
			crit.dentre("it.familia", filtro.getFamilias());
		if (NullUtil.length(filtro.getMarcas()) > 0) 
			crit.dentre("it.marca", filtro.getMarcas());
		if (NullUtil.length(filtro.getFabricantes()) > 0) 
			crit.dentre("it.fabricante", filtro.getFabricantes());
		if (NullUtil.length(filtro.getClassificacoes()) > 0) 
			crit.dentre("it.classificacaoFiscal", filtro.getClassificacoes());
		criteria.add(crit.criterio());
		//@formatter:on
		return criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY).list();
	}

	/**
	 * Computes the ST and FEM assessment per NCM, note, supplier and tax grouping for entries of
	 * the branch and period. Only the listed operations are included.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<DadoApuracaoStFem> listaApuracaoStFem(ApuracaoStFemFilter filtro) {

		AtsHqlBuilder hqlBuilder = new AtsHqlBuilder() //
				.igual("doc.filial", filtro.getFilial()) //
				.periodoOpcional("doc.dataEntrada", filtro.getPeriodo()) //
				.dentre("doc.operacao.id", filtro.getOperacoes());

		// The base HQL is read from a resource next to DocumentoEntradaDAO. It must already
		// contain a WHERE clause, because the builder's conditions are appended after "and".
		StringBuilder hql = new StringBuilder(ResourceUtil.resourceString(DocumentoEntradaDAO.class, "documentoEntradaDAO.listaApuracaoStFem.hql"));

		hql.append("and (") //
				.append(hqlBuilder.toHQL()).append(")\n");

		// These grouping columns must match the non-aggregated columns selected by the resource
		// query, and the order is by note number and NCM.
		hql.append(" group by " //
				+ "clf.codigoNcm, doc.numero, doc.serie,  frn.codigo, frn.nome, itn.icm.aliquota, imp.id, ufn.id, ufl.id ")//
				.append(" order by doc.numero, clf.codigoNcm");

		Query query = getSessao().createQuery(hql.toString());

		hqlBuilder.passaParametros(query);

		List<DadoApuracaoStFem> retorno = query.setResultTransformer(new BasicTransformerAdapter() {
			private static final long serialVersionUID = 1L;

			// Columns are mapped by alias onto DadoApuracaoStFem, and the named monetary fields
			// pass through BigDecimalUtil.FUNCAO_CURRENCY.
			private final ResultTransformer BEAN_TRANSFORMER = new AliasToBeanResultTransformer(DadoApuracaoStFem.class);
			private final ResultTransformer BIGDECIMAL_TRANSFORMER = DAOUtil.transformaColunas(BEAN_TRANSFORMER,
					BigDecimalUtil.FUNCAO_CURRENCY, "valorSoma", "valorBaseST", "valorIcmsTotal", "valorIcmsST", "valorFemST", "valorRecolher");

			@Override
			public Object transformTuple(Object[] tuple, String[] aliases) {

				DadoApuracaoStFem dado = (DadoApuracaoStFem) BIGDECIMAL_TRANSFORMER.transformTuple(tuple, aliases);

				// Each value builds on the previous one. The sum feeds the ST base, the base feeds
				// ICMS total and FEM, and ICMS ST takes the ICMS credit off the total. The amount
				// to collect is ICMS ST plus FEM. For example, an ICMS total of 27.72 with a
				// credit of 12.00 gives 15.72, and adding FEM of 3.08 gives 18.80.
				dado.setValorSoma(BigDecimalUtil.add(//
						dado.getValorProduto(), //
						dado.getValorIPI(), //
						dado.getValorFrete()));

				dado.setValorBaseST(BigDecimalUtil.addPercent(dado.getValorSoma(), dado.getPercMVA()));
				dado.setValorIcmsTotal(BigDecimalUtil.percent(dado.getValorBaseST(), dado.getAliquotaIcmsSaida()));
				// Uses plain subtract and add, so a null total, credit or FEM value here throws
				// NullPointerException.
				dado.setValorIcmsST(dado.getValorIcmsTotal().subtract(dado.getValorCreditoICMS()));
				dado.setValorFemST(BigDecimalUtil.percent(dado.getValorBaseST(), dado.getAliquotaFemST()));
				dado.setValorRecolher(dado.getValorIcmsST().add(dado.getValorFemST()));

				return dado;
			}
		}).list();

		return retorno;
	}
}
