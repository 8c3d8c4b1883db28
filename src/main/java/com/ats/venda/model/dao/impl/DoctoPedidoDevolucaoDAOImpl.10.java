/*
 * Looks up returned-order documents (of the persistent class this DAO is typed with) for
 * commission reports and financial origins. The exchange and origin queries build HQL strings with
 * that class name substituted. Filters for the exchange query go through AtsHqlBuilder, whose
 * named parameters are bound afterwards. For origins, receivable ids are first grouped by
 * payment-form id into one shared map by four queries. The document rows for those forms are then
 * loaded and expanded so that each receivable gets its own origin object.
 */
package com.ats.venda.model.dao.impl;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.financeiro.model.pojo.auxiliar.OrigemDocumentoFinanceiro;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.dao.impl.HibernateExcluidoDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.dao.DoctoPedidoDevolucaoDAO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.auxiliar.ConsultaComissaoTrocaAuxiliar;
import com.ats.venda.model.pojo.auxiliar.OrigemDocumentoFinanceiroPedido;
import com.ats.venda.model.pojo.auxiliar.comissao.DadoComissaoItem;
import com.ats.venda.model.pojo.filtro.ConsultaComissaoFilter;
import com.google.common.cache.LoadingCache;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.hibernate.Query;
import org.hibernate.criterion.Projections;
import org.hibernate.transform.AliasToBeanResultTransformer;
import org.hibernate.transform.BasicTransformerAdapter;
import org.hibernate.transform.Transformers;

/**
 * The exchange query inserts getSimpleName() and the origin query inserts getCanonicalName(), so
 * both follow whatever entity class a subclass binds to Pojo.
 */
public class DoctoPedidoDevolucaoDAOImpl<Pojo extends DoctoPedidoDevolucao>
	extends HibernateExcluidoDAO<Pojo, Long>
	implements DoctoPedidoDevolucaoDAO<Pojo>
{

	@Override
	public List<ConsultaComissaoTrocaAuxiliar> buscaTrocasComissaoLiquidacao(ConsultaComissaoFilter filtro)
	{
		StringBuilder hql = new StringBuilder();
		// Pairs each exchange payment with the invoiced document of this type that shares its
		// closing (enc). The joins reach the original order (pOrig), its closing and its
		// operation, and the EXISTS keeps only operations marked consideraComissao. The fragments
		// mostly end in tabs rather than newlines, and that whitespace is what separates the
		// tokens.
		hql.append("SELECT p as pedido, ptr as troca \n")
			.append(MessageFormat.format("FROM PagamentoPedidoTroca ptr, {0} p\n", getPersistentClass().getSimpleName()))
			.append("\tJOIN ptr.encerramento enc\t\t\t\t\t\t\t\t\t")
			.append("\tJOIN ptr.pedidoTroca pOrig\t\t\t\t\t\t\t\t\t")
			.append("\tJOIN pOrig.encerramento enco\t\t\t\t\t\t\t\t")
			.append("\tJOIN pOrig.operacao op\t\t\t\t\t\t\t\t\t\t")
			.append("WHERE p.encerramento.id = enc.id AND \t\t\t\t\t\t\t")
			.append("\tp.faturado = true AND EXISTS(\t\t\t\t\t\t\t\t")
			.append("\tSELECT ops FROM OperacaoSaida ops WHERE ops.id = op.id \t\t")
			.append("\t\tAND ops.consideraComissao = true)\t\t\t\t\t\t");
		// Collects optional conditions together with their parameters; they are joined into the
		// WHERE clause and bound to the query further down.
		AtsHqlBuilder atsHql = new AtsHqlBuilder();

		if (filtro.getVendedor() != null)
		{
			// The vendor filter always targets the original order, not this document. It is
			// skipped entirely when no vendor is set, and an unrecognised mode throws
			// ValidationException.
			switch (filtro.getVendedorConsiderado())
			{
			case CARTEIRA_CLIENTE:
				// The raw fragment carries its own parameter map so that the builder returns
				// pVendedor in getParams() with the rest.
				Map<String, Object> parans = new HashMap<>();
				parans.put("pVendedor", filtro.getVendedor());
				atsHql.adicionaHQL(
						"EXISTS (select cl.id FROM Cliente cl WHERE cl.id = pOrig.pessoa.id AND cl.vendedor = :pVendedor)",
						parans);
				break;
			case VENDEDOR_DO_PEDIDO:
				atsHql.igual("pOrig.vendedor", filtro.getVendedor());
				break;
			default:
				throw new ValidationException("Local para considerar vendedor inv\u00e1lido.");
			}
		}

		// A period type is mandatory. DATA_PEDIDO filters on this document's date, while
		// DATA_PAGAMENTO filters on the closing date shared with the exchange payment.
		switch (filtro.getTipoData())
		{
		case DATA_PEDIDO:
			atsHql.periodoOpcional("p.dataPedido", filtro.getPeriodo());
			break;
		case DATA_PAGAMENTO:
			atsHql.periodoOpcional("enc.dataEncerramento", filtro.getPeriodo());
			break;
		default:
			throw new ValidationException("Tipo de per\u00edodo inv\u00e1lido.");
		}

		// The AND is added only when the builder produced something, so an empty builder leaves no
		// dangling operator before the fixed block below.
		if (!atsHql.toHQL().isEmpty()) hql.append(" AND ").append(atsHql.toHQL());

		/*
		 * Apenas trocas cujo pedido original também usou cartão, financiamento,
		 * convênio ou contas a receber.
		 */
		hql
			.append(" and (\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\texists (\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\t\tselect ppc.id\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\t\tfrom PagamentoPedidoCartao ppc\t\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\t\twhere ppc.encerramento.id = enco.id\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\t)\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\tor\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\texists (\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\t\tselect ppf.id\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\t\tfrom PagamentoPedidoFinanciamento ppf\t\t\t\t\t\t\t\n")
			.append("\t\t\t\t\twhere ppf.encerramento.id = enco.id\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\t)\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\tor\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\texists (\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\t\tselect ppv.id\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\t\tfrom PagamentoPedidoConvenio ppv\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\t\twhere ppv.encerramento.id = enco.id\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\t)\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\tor\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\texists (\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\t\tselect ppr.id\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\t\tfrom PagamentoPedidoReceber ppr\t\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\t\twhere ppr.encerramento.id = enco.id\t\t\t\t\t\t\t\t\n")
			.append("\t\t\t\t)\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n")
			.append("\t)\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t  ");

		// The aliases pedido and troca in the SELECT must match properties of
		// ConsultaComissaoTrocaAuxiliar, because the transformer maps them by name.
		Query query = getSessao().createQuery(hql.toString())
			.setResultTransformer(new AliasToBeanResultTransformer(ConsultaComissaoTrocaAuxiliar.class));
		for (Map.Entry<String, Object> en : atsHql.getParams().entrySet())
			query.setParameter(en.getKey(), en.getValue());

		return query.list();
	}

	@Override
	public List<DadoComissaoItem> extraiDadosComissao(DoctoPedidoDevolucao ped)
	{
		// Produces one row per PedidoItem of the given document. The transformer reads the tuple
		// by position, so the projection order (item id, converted quantity, prorated total) must
		// stay in step with indices 0 to 2.
		return getSessao().createCriteria(PedidoItem.class)
				.setProjection(Projections.projectionList()
						.add(Projections.property("item.id"))
						.add(Projections.property("quantidadeConvertida"))
						.add(Projections.property("totalItemRateado")))
				.add(new AtsCriterionFactory().igual("pedido", ped).criterio())
				.setResultTransformer(new BasicTransformerAdapter()
				{
					private static final long serialVersionUID = 1L;

					// A new cache is created with each transformer, so it lives only for this
					// call. A repeated item id can be answered from it instead of being loaded
					// again.
					private LoadingCache<Long, Item> cacheItem = criaLoadingCache(Item.class, 100);

					@Override
					public Object transformTuple(Object[] tuple, String[] aliases)
					{
						DadoComissaoItem ci = new DadoComissaoItem();
						// The casts assume the mapped types are Long and Double; any other mapping
						// throws ClassCastException here.
						ci.setItem(cacheItem.getUnchecked((Long) tuple[0]));
						ci.setQuantidade((Double) tuple[1]);
						ci.setTotalRateado((Double) tuple[2]);
						return ci;
					}
				}).list();
	}
	
	/**
	 * Sums totalPedido over the person's documents that reference a returned order and are
	 * invoiced. Coalesce counts a null faturado as not invoiced. When no rows match, SUM yields
	 * null, which is returned unchanged.
	 */
	private Double buscaTotalDevolucaoEstoque(Pessoa pessoa) {
		StringBuilder hql = new StringBuilder();

		hql	
			.append(" Select Sum(docto.totalPedido)                     ")
			.append(" From DoctoPedidoDevolucao docto\t\t\t\t\t")
			.append(" Where docto.pessoa = :param_ps                    ")
			.append(" And docto.codPedidoDevolvido is not null\t    \t")
			.append(" And Coalesce(docto.faturado,  false) = true       ");

		Query query = getSessao().createQuery(hql.toString());
		query.setParameter("param_ps", pessoa);
	
		Double devolucao = (Double)query.uniqueResult();
		
		return devolucao;
	}

	@Override
	public List<OrigemDocumentoFinanceiro> listaOrigensDocumentoFinanceiro(List<Long> idsReceber) {
		// Emits one row per payment form of the document's closing; the left join keeps documents
		// with no person, leaving the person fields null. documentoId and siglaOrigem are
		// placeholders, and preencheIdsDocumentoFinanceiro overwrites both on every origin it
		// keeps.
		String hql =
				"select                                          \n"
				+ "    -dpd.id as documentoId,                     \n"
				+ "    pes.codigo as siglaOrigem,                  \n"
				+ "    pes.codigo as codigoPessoa,                 \n"
				+ "    pes.nome as nomePessoa,                     \n"
				+ "    fpg.id as formaPagamentoPedidoId,           \n"
				+ "    dpd.tipoPedido as tipoPedido,               \n"
				+ "    dpd.codigoPedido as codigoPedido            \n"
				+ "from {0} dpd                                    \n"
				+ "inner join dpd.encerramento as enc              \n"
				+ "inner join enc.formasPagamento as fpg           \n"
				+ "left join dpd.pessoa as pes                     \n"
				+ "where fpg.id in (:idsFormas)                    \n";
		// The {0} placeholder is replaced with the fully qualified entity name.
		hql = MessageFormat.format(hql, getPersistentClass().getCanonicalName());

		return listaOrigensDocumentoFinanceiro(idsReceber, "PD", OrigemDocumentoFinanceiroPedido.class, hql);
	}

	/**
	 * The supplied HQL must declare :idsFormas and select aliases matching classeRetorno. The rows
	 * are iterated as OrigemDocumentoFinanceiroPedido, so classeRetorno must be that type or a
	 * subtype.
	 */
	protected List<OrigemDocumentoFinanceiro> listaOrigensDocumentoFinanceiro(List<Long> idsReceber, String siglaOrigem, Class<?> classeRetorno, String hql) {
		Map<Long, Set<Long>> receberPorForma = idsReceberIdsPorIdsForma(idsReceber);

		// The ids bound here are the payment-form ids found for the receivables, not the
		// receivable ids themselves.
		List<OrigemDocumentoFinanceiroPedido> formas = getSessao().createQuery(hql)
				.setParameterList("idsFormas", receberPorForma.keySet())
				.setResultTransformer(Transformers.aliasToBean(classeRetorno))
				.list();

		List<OrigemDocumentoFinanceiro> origens = preencheIdsDocumentoFinanceiro(receberPorForma, formas, siglaOrigem);

		return origens;
	}

	/**
	 * Sets the sigla on every row, then attaches the receivables. If form 7 maps to {10, 11}, two
	 * copies come out, with documentoId 10 and 11. A form with one receivable keeps its own
	 * object, and a form with no entry in the map is dropped.
	 */
	private List<OrigemDocumentoFinanceiro> preencheIdsDocumentoFinanceiro(Map<Long, Set<Long>> receberPorForma, List<OrigemDocumentoFinanceiroPedido> formas, String siglaOrigem) {
		List<OrigemDocumentoFinanceiro> origens = new ArrayList<>();
		for (OrigemDocumentoFinanceiroPedido o : formas)
		{
			o.setSiglaOrigem(siglaOrigem);
	
			Set<Long> idsReceberForma = receberPorForma.get(o.getFormaPagamentoPedidoId());
			if(!NullUtil.isEmpty(idsReceberForma)) {
				if(idsReceberForma.size() == 1) {
					o.setDocumentoId(idsReceberForma.iterator().next());
					origens.add(o);
				}
				// Mais de uma conta a receber: uma cópia da origem para cada uma
				else {
					for(Long receberId : idsReceberForma) {
						// Each receivable needs its own object; reusing o would leave every list
						// entry pointing at one instance holding the last id. In this branch o
						// itself is never added.
						OrigemDocumentoFinanceiroPedido copia = (OrigemDocumentoFinanceiroPedido) ClassUtil.copiaObjeto(o);
						copia.setDocumentoId(receberId);
						origens.add(copia);
					}
				}
			}
			
		}
		return origens;
	}

	/**
	 * Runs one query per payment kind into the same map. Receivable payments reach their documents
	 * through pagamento, while convênio, card and financing go through their generated payment. A
	 * form id returned by more than one query accumulates all of its receivables.
	 */
	private Map<Long, Set<Long>> idsReceberIdsPorIdsForma(List<Long> idsReceber)
	{
		Map<Long, Set<Long>> porForma = new HashMap<>();
		preencheIdsReceberIdsPorIdsForma(porForma, idsReceber, "select distinct fpg.id, rec.id         \n"
				+ "from PagamentoPedidoReceber fpg        \n"
				+ "inner join fpg.pagamento as pag        \n"
				+ "inner join pag.documentosOrigem as ndo \n"
				+ "inner join ndo.documentos as rec       \n"
				+ "where rec.id in (:docIds)              \n");
		preencheIdsReceberIdsPorIdsForma(porForma, idsReceber, "select distinct fpg.id, rec.id         \n"
				+ "from PagamentoPedidoConvenio fpg       \n"
				+ "inner join fpg.convenio as cnv         \n"
				+ "inner join cnv.pagamentoGerado as pag  \n"
				+ "inner join pag.documentosOrigem as ndo \n"
				+ "inner join ndo.documentos as rec       \n"
				+ "where rec.id in (:docIds)              \n");
		// Card and financing differ only in the entity name, so one template is formatted twice.
		MessageFormat formatoHqlFinanciamento = new MessageFormat("select distinct fpg.id, rec.id         \n"
				+ "from {0} fpg                           \n"
				+ "inner join fpg.financiamento as fin    \n"
				+ "inner join fin.pagamentoGerado as pag  \n"
				+ "inner join pag.documentosOrigem as ndo \n"
				+ "inner join ndo.documentos as rec       \n"
				+ "where rec.id in (:docIds)              \n");
		preencheIdsReceberIdsPorIdsForma(porForma, idsReceber, formatoHqlFinanciamento.format(new Object[]{"PagamentoPedidoCartao"}));
		preencheIdsReceberIdsPorIdsForma(porForma, idsReceber, formatoHqlFinanciamento.format(new Object[]{"PagamentoPedidoFinanciamento"}));
		return porForma;
	}

	/**
	 * Merges (form id, receivable id) pairs into porForma, creating each set on first sight.
	 * Number.longValue() accepts ids returned as Integer or Long, and the HashSet absorbs
	 * duplicates across the queries.
	 */
	private void preencheIdsReceberIdsPorIdsForma(Map<Long, Set<Long>> porForma, List<Long> idsReceber, String hql) {
		List<Object[]> lista = getSessao()
				.createQuery(hql)
				.setParameterList("docIds", idsReceber)
				.list();
		for (Object[] r : lista)
		{
			long formaId = ((Number) r[0]).longValue();
			long receberId = ((Number) r[1]).longValue();
			Set<Long> ids = porForma.get(formaId);
			if (ids == null)
			{
				ids = new HashSet<>();
				porForma.put(formaId, ids);
			}
			ids.add(receberId);
		}
	}

}
