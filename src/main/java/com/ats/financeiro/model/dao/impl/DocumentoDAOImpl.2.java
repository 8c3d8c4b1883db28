/*
 * Answers the due-date ("vencimento") queries over documents in two steps: a paged list of master
 * rows, each a grouping key with a display text, and then the documents under one or several of
 * those keys. The choice of grouping key drives both steps. chaveConsultaVencimento turns the
 * chosen grouping into a pair of property paths, and criterioConsultaVencimento builds the shared
 * filtered Criteria whose aliases (doc, pess, cart, tdoc, tipoFor) those paths rely on. A separate
 * native SQL lookup resolves the seller of receivable documents through four payment routes,
 * working in id batches.
 */
package com.ats.financeiro.model.dao.impl;

import com.ats.basico.model.pojo.enumeration.TipoPeriodo;
import com.ats.financeiro.model.dao.DocumentoDAO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.auxiliar.MestreConsultaVencimento;
import com.ats.financeiro.model.pojo.enumeration.AgrupamentoConsultaVencimento;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.model.pojo.filtro.ConsultaVencimentoFilter;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.model.util.ProjectionBuilder;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.OrderingUtil;
import com.ats.framework.util.map.MapUtil;
import com.google.common.collect.Iterables;
import com.google.common.collect.Ordering;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.BasicTransformerAdapter;
import org.hibernate.transform.ResultTransformer;

/**
 * Generic over the Documento subtype, so receivable and other document kinds share the same query
 * logic.
 */
public class DocumentoDAOImpl<Pojo extends Documento> extends HibernateGenericDAO<Pojo, Long> implements DocumentoDAO<Pojo> {

	/**
	 * Sorts by due date and then by document code, the same order the single-master query asks the
	 * database for, so both detail queries list documents alike.
	 */
	private static final Ordering<Documento> ORDEM_VENCIMENTO_CODIGO = OrderingUtil.ordenadoPor(Documento.class, "dataVencimento", "codigoDocumento");

	/**
	 * With a seller filter, the ids of that seller's documents are gathered from four lookups and
	 * the master query runs once per batch of them. Without one, a single paged query runs.
	 */
	@Override
	public Collection<MestreConsultaVencimento> consultaVencimento(ConsultaVencimentoFilter filtro, int posicaoInicial, int tamanhoPagina) {

		// Duplicate ids across the four lookups are kept; they only repeat an id inside an IN
		// list.
		List<Long> listaDocsVendedor = new ArrayList<Long>();
		if (filtro.getVendedor() != null) {
			listaDocsVendedor.addAll(buscaIdsDocumentosPorVendedor(filtro));
			listaDocsVendedor.addAll(buscaIdsDocumentosPorVendedorPedidoFinanciamento(filtro));
			listaDocsVendedor.addAll(buscaIdsDocumentosPorVendedorPedidoConvenio(filtro));
			listaDocsVendedor.addAll(buscaIdsDocumentosPorVendedorPedidoCartao(filtro));
		}

		// Stays null unless one of the card flags is set, and each restriction below is added only
		// when this list was loaded.
		List<Long> listaDocsCartao = null;
		if (NullUtil.booleanNotNull(filtro.getApenasVencimetnosCartao()) || NullUtil.booleanNotNull(filtro.getApenasVencimentosSemCartao())) {
			listaDocsCartao = (List<Long>) buscaIdsDocumentosCartao(filtro);
		}

		// Maps each projected row to a master: tuple[0] is the grouping key and tuple[1] its
		// description. A Date description, as with grouping by due date, is turned into text with
		// DateUtil; anything else is cast to String.
		ResultTransformer transformer = new BasicTransformerAdapter() {
			private static final long serialVersionUID = 1L;

			@Override
			public Object transformTuple(Object[] tuple, String[] aliases) {
				MestreConsultaVencimento mestre = new MestreConsultaVencimento();
				mestre.setChave(tuple[0]);
				Object descr = tuple[1];
				mestre.setDescricao(descr instanceof Date ? DateUtil.dataParaString((Date) descr) : (String) descr);
				return mestre;
			}
		};

		List<MestreConsultaVencimento> lista = new ArrayList<MestreConsultaVencimento>();
		if (filtro.getVendedor() != null) {
			logger.debug(new StringBuilder("TODOS OS IDS RETORNADOS = ").append(listaDocsVendedor.toString()).toString());
			// Batches of 2000 ids keep each IN list bounded. Each batch query applies the same
			// first result and page size on its own, so for example two batches with a page size
			// of 20 can add up to 40 masters.
			for (List<Long> ids : Iterables.partition(listaDocsVendedor, 2000)) {
				Criteria criteria = retornaCriteria(filtro, true);
				// "Only card" keeps documents in the card id list, and "without card" excludes
				// them; both flags set would combine to an empty result.
				if (NullUtil.booleanNotNull(filtro.getApenasVencimetnosCartao()) && listaDocsCartao != null) {
					criteria.add(Restrictions.in("doc.id", listaDocsCartao));
				}
				if (NullUtil.booleanNotNull(filtro.getApenasVencimentosSemCartao()) && listaDocsCartao != null) {
					criteria.add(Restrictions.not(Restrictions.in("doc.id", listaDocsCartao)));
				}
				lista.addAll(criteria.add(Restrictions.in("doc.id", ids)).setResultTransformer(transformer).setFirstResult(posicaoInicial).setMaxResults(tamanhoPagina).list());
			}
			return lista;
		} else {
			Criteria criteria = retornaCriteria(filtro, false);
			if (NullUtil.booleanNotNull(filtro.getApenasVencimetnosCartao()) && listaDocsCartao != null) {
				criteria.add(Restrictions.in("doc.id", listaDocsCartao));
			}
			if (NullUtil.booleanNotNull(filtro.getApenasVencimentosSemCartao()) && listaDocsCartao != null) {
				criteria.add(Restrictions.not(Restrictions.in("doc.id", listaDocsCartao)));
			}
			criteria.setResultTransformer(transformer).setFirstResult(posicaoInicial).setMaxResults(tamanhoPagina);
			lista = (List<MestreConsultaVencimento>) criteria.list();
			return lista;
		}
	}

	/**
	 * The Criteria is built with porVendedor true whenever a seller is set, which drops the
	 * period, person, status and other restrictions listed in criterioConsultaVencimento.
	 */
	@Override
	public List<Pojo> consultaVencimento(MestreConsultaVencimento mestre, ConsultaVencimentoFilter filtro) {
		Criteria criteria = criterioConsultaVencimento(filtro, filtro.getVendedor() != null);
		ChaveValor<String, String> camposChave = chaveConsultaVencimento(filtro.getAgrupamento());
		// A master with a null key, for example documents with no customer under CLIENTE grouping,
		// needs IS NULL, because an equality test against null matches no rows.
		if (mestre.getChave() != null) {
			criteria.add(Restrictions.eq(camposChave.getChave(), mestre.getChave()));
		} else {
			criteria.add(Restrictions.isNull(camposChave.getChave()));
		}
		@SuppressWarnings("unchecked")
		List<Pojo> lista = criteria.addOrder(Order.asc("doc.dataVencimento")).addOrder(Order.asc("doc.codigoDocumento")).list();
		return lista;
	}

	/**
	 * Loads the documents for many masters in three passes: a projection fetching only (document
	 * id, key) pairs for all masters, a batched load of the full documents by id, and a grouping
	 * pass in the order of the given masters. The masters Iterable is walked up to three times, so
	 * it must be re-iterable.
	 */
	@Override
	public Map<MestreConsultaVencimento, List<Pojo>> consultaVencimentos(Iterable<MestreConsultaVencimento> mestres, ConsultaVencimentoFilter filtro) {
		ChaveValor<String, String> camposChave = chaveConsultaVencimento(filtro.getAgrupamento());
		Criteria criteria = criterioConsultaVencimento(filtro, filtro.getVendedor() != null).setProjection(ProjectionBuilder.builder().property("doc.id", "documentoId").property(camposChave.getChave(), "chave").build());
		// One OR over all master keys replaces one query per master; null keys become IS NULL
		// terms, as in the single-master method.
		Disjunction restricoesChave = Restrictions.disjunction();
		for (MestreConsultaVencimento mestre : mestres) {
			if (mestre.getChave() != null) {
				restricoesChave.add(Restrictions.eq(camposChave.getChave(), mestre.getChave()));
			} else {
				restricoesChave.add(Restrictions.isNull(camposChave.getChave()));
			}
		}

		criteria.add(restricoesChave);
		List<ChaveValor<Long, Object>> chavesDocumentos = criteria.setResultTransformer(DAOUtil.transformaEmChaveValor())
				.list();
		// Each document id maps to the key value of the master it belongs to, which is later used
		// to put the loaded documents back into groups.
		Map<Long, Object> chavesPorId = MapUtil.cria(chavesDocumentos);

		// When nothing matches, every master still gets an entry with an empty list, so callers
		// can read any master from the result.
		if (chavesPorId.isEmpty()) {
			Map<MestreConsultaVencimento, List<Pojo>> mestresSemDocumento = new LinkedHashMap<MestreConsultaVencimento, List<Pojo>>();
			for (MestreConsultaVencimento mestre : mestres) {
				List<Pojo> listaVazia = Collections.emptyList();
				mestresSemDocumento.put(mestre, listaVazia);
			}
			return mestresSemDocumento;
		}

		// busca os documentos em lotes de ids e os agrupa pela chave do mestre
		Map<Object, List<Pojo>> documentosPorChave = new HashMap<Object, List<Pojo>>();
		// 1000 ids per IN list; the full entities are loaded here without the filter, since the
		// projection query already applied it.
		for (List<Long> paginaIdsDocumentos : Iterables.partition(chavesPorId.keySet(), 1000)) {
			List<Pojo> documentos = (List<Pojo>) criaCriterio("doc").add(Restrictions.in("doc.id", paginaIdsDocumentos)).list();
			for (Pojo documento : documentos) {
				Object chave = chavesPorId.get(documento.getId());
				MapUtil.inclui(documentosPorChave, chave, documento);
			}
		}

		// LinkedHashMap keeps the masters in the order they were given.
		Map<MestreConsultaVencimento, List<Pojo>> documentosPorMestre = new LinkedHashMap<MestreConsultaVencimento, List<Pojo>>();
		for (MestreConsultaVencimento mestre : mestres) {
			List<Pojo> docs = documentosPorChave.get(mestre.getChave());
			if (docs != null) {
				// Sorting happens in memory because the batched loads return documents in no set
				// order.
				Collections.sort(docs, ORDEM_VENCIMENTO_CODIGO);
			}

			documentosPorMestre.put(mestre, NullUtil.listNotNull(docs));
		}
		return documentosPorMestre;
	}

	/**
	 * Returns the key path in the chave side of the pair and the display path in the valor side.
	 * For example, CLIENTE gives pess.id and pess.nome, and TIPO_PESSOA gives tipoFor.id and
	 * tipoFor.nome. A null grouping, like the default branch, falls back to due date, which serves
	 * as both key and description. DOCUMENTO, DUP and NFE all group per document.
	 */
	protected ChaveValor<String, String> chaveConsultaVencimento(AgrupamentoConsultaVencimento agrupamento) {
		String chave;
		String descricao;
		switch ((AgrupamentoConsultaVencimento) NullUtil.coalesce(agrupamento, AgrupamentoConsultaVencimento.DATA_VENCIMENTO)) {
		case DATA_VENCIMENTO:
		default:
			chave = "doc.dataVencimento";
			descricao = chave;
			break;
		case DOCUMENTO:
			chave = "doc.id";
			descricao = "doc.codigoDocumento";
			break;
		case DUP:
			chave = "doc.id";
			descricao = "doc.codigoDocumento";
			break;
		case NFE:
			chave = "doc.id";
			descricao = "doc.codigoDocumento";
			break;
		case CLIENTE:
			chave = "pess.id";
			descricao = "pess.nome";
			break;
		case TIPO_PESSOA:
			chave = "tipoFor.id";
			descricao = "tipoFor.nome";
			break;
		case CARTEIRA:
			chave = "cart.id";
			descricao = "cart.descricao";
			break;
		case TIPO_DOC:
			chave = "tdoc.id";
			descricao = "tdoc.descricao";
			break;
		case FORNECEDOR:
			chave = "pess.id";
			descricao = "pess.nome";
			break;
		}

		return new ChaveValorImpl<String, String>(chave, descricao);
	}

	/**
	 * Builds the filtered Criteria rooted at alias doc, which both detail queries share.
	 */
	protected Criteria criterioConsultaVencimento(ConsultaVencimentoFilter filtro, boolean porVendedor) {
		// Order and invoice id lists are looked up only when their filter values are filled in; a
		// null list means the filter is absent.
		List<Long> listaDocsCodPedidoOs = filtro.getCodigoPedido() != null && filtro.getTipoPedido() != null ? (List<Long>) buscaIdsDocumentosPorCodPedido(filtro) : null;
		List<Long> listaDocsNumeroNF = filtro.getNumeroNf() != null && !filtro.getNumeroNf().equals("") ? (List<Long>) buscaIdsDocumentosPorNF(filtro) : null;

		// The branch filter always applies, whether or not a seller is chosen.
		AtsCriterionFactory crit = new AtsCriterionFactory().dentre("doc.filial", filtro.getFiliais());
		if (!porVendedor) {
			// A period type picks which date the single period applies to; a type other than issue
			// or due date adds no date filter. Without a type, the separate issue and due periods
			// each apply when set.
			if (filtro.getTipoPeriodo() != null) {
				if (filtro.getTipoPeriodo().equals(TipoPeriodo.DATA_EMISSAO)) {
					crit.periodoOpcional("doc.dataEmissao", filtro.getPeriodo());
				} else if (filtro.getTipoPeriodo().equals(TipoPeriodo.DATA_VENCIMENTO)) {
					crit.periodoOpcional("doc.dataVencimento", filtro.getPeriodo());
				}
			} else {
				crit.periodoOpcional("doc.dataEmissao", filtro.getPeriodoEmissao());
				crit.periodoOpcional("doc.dataVencimento", filtro.getPeriodoVencimento());
			}

		}
		// Document type, portfolio, bank and currency filters apply in both modes.
		crit.igualOpcional("doc.tipoDocumento", filtro.getTipoDoc()).igualOpcional("doc.carteira", filtro.getCarteira()).igualOpcional("doc.banco", filtro.getBanco()).igualOpcional("doc.moeda", filtro.getMoeda());
		if (!porVendedor) {
			crit.igualOpcional("doc.pessoa", filtro.getPessoa());
			// Only open, protested and partially settled documents are shown when not filtering by
			// seller.
			crit.dentre("doc.situacaoDocumento", CollectionUtil.listOf(TipoSituacaoDocumento.EM_ABERTO, TipoSituacaoDocumento.EM_PROTESTO, TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO));

			if (listaDocsCodPedidoOs != null) {
				// A lookup that found nothing becomes the list {-1}, so the IN filter still
				// narrows the result to no documents instead of getting an empty list.
				if (listaDocsCodPedidoOs.isEmpty()) {
					listaDocsCodPedidoOs = CollectionUtil.listOf(-1L);
				}
				crit.dentre("doc.id", listaDocsCodPedidoOs);
			}

			if (listaDocsNumeroNF != null) {
				if (listaDocsNumeroNF.isEmpty()) {
					listaDocsNumeroNF = CollectionUtil.listOf(-1L);
				}
				crit.dentre("doc.id", listaDocsNumeroNF);
			}

			// The supplier-type and authorized-settlement filters apply only outside the
			// receivables query. That matches tipoFor, which is joined only there.
			if (!filtro.getIsConsultaReceber() && filtro.getTipoFornecedor() != null) {
				crit.igual("tipoFor.id", filtro.getTipoFornecedor().getId());
			}
			if (filtro.getApenasLiqAut() && !filtro.getIsConsultaReceber()) {
				crit.igual("liquidacaoAutorizada", true);
			}
			if (filtro.getApenasLiqNaoAut()) {
				// Treats "not authorized" as either false or never set (null).
				crit.disjuncao().igual("liquidacaoAutorizada", false).nulo("liquidacaoAutorizada");
			}
		}
		crit.igualOpcional("pess.classificacaoCliente", filtro.getClassificacaoCliente());
		// Left joins keep documents whose portfolio, person or document type is missing, which is
		// what lets null-key masters exist.
		Criteria criteria = criaCriterio("doc").createAlias("doc.carteira", "cart", Criteria.LEFT_JOIN).createAlias("doc.pessoa", "pess", Criteria.LEFT_JOIN).createAlias("doc.tipoDocumento", "tdoc", Criteria.LEFT_JOIN);
		if (!filtro.getIsConsultaReceber()) {
			// Because tipoFor is joined only here, grouping by TIPO_PESSOA needs a non-receivables
			// query.
			criteria.createAlias("pess.tipoFornecedor", "tipoFor", Criteria.LEFT_JOIN);
		}
		criteria.add(crit.criterio());
		return criteria;
	}

	@Override
	public ChaveValor<String, String> retornaVendedorDocumentoReceber(Pojo pojo) {
		return CollectionUtil.primeiro(retornaVendedoresDocumentosReceber(Collections.singleton(pojo)).values());
	}

	@Override
	public Map<Pojo, ChaveValor<String, String>> retornaVendedoresDocumentosReceber(Iterable<Pojo> documentos) {
		// Documents that are not DocumentoReceber are skipped, so they never get a seller.
		List<Long> ids = new ArrayList<Long>();
		for (Pojo documento : documentos) {
			if (documento instanceof DocumentoReceber) {
				ids.add(documento.getId());
			}
		}

		if (ids.isEmpty()) {
			return Collections.emptyMap();
		}

		// Each of the four unioned selects follows one payment route (receivable payment, card
		// through financing, financing, agreement) from the closing record to its generated
		// documents. Each takes the seller from doctopedidodevolucao and returns document id,
		// seller code and seller name. UNION also drops identical rows.
		String sql = "(select doc.id, pes.codigo, pes.nome from encerramento enc \n" +
				"\tinner join doctopedidodevolucao dpd on dpd.encerramento_id = enc.id  \n" +
				"\tinner join formapagamentopedido fpp on fpp.encerramentopedido_id = enc.id \n" +
				"\tinner join pagamentopedidoreceber ppr on fpp.id = ppr.id \n" +
				"\tinner join pagamento p on ppr.pagamento_id = p.id \n" +
				"\tinner join numdocorig ndc on p.id = ndc.pagamento_id \n" +
				"\tinner join documento doc on doc.numdocorig_id = ndc.id \n" +
				"\tinner join pessoa pes on pes.id = dpd.vendedor_id \n" +
				"where doc.id in (:documentosIds) ) \n" +
				"union \n" +
				"(select doc.id, pes.codigo, pes.nome from encerramento enc  \n" +
				"\tinner join doctopedidodevolucao dpd on dpd.encerramento_id = enc.id \n" +
				"\tinner join formapagamentopedido fpp on fpp.encerramentopedido_id = enc.id \n" +
				"\tinner join pagamentopedidocartao ppct on fpp.id = ppct.id \n" +
				"\tinner join financiamento f on ppct.financiamento_id = f.id \n" +
				"\tinner join pagamento p on f.pagamentogerado_id = p.id \n" +
				"\tinner join numdocorig ndc on p.id = ndc.pagamento_id \n" +
				"\tinner join documento doc on doc.numdocorig_id = ndc.id \n" +
				"\tinner join pessoa pes on pes.id = dpd.vendedor_id \n" +
				"where doc.id in (:documentosIds) ) \n" +
				"union \n" +
				"(select doc.id, pes.codigo, pes.nome from encerramento enc  \n" +
				"\tinner join doctopedidodevolucao dpd on dpd.encerramento_id = enc.id \n" +
				"\tinner join formapagamentopedido fpp on fpp.encerramentopedido_id = enc.id \n" +
				"\tinner join pagamentopedidofinanciamento ppf on fpp.id = ppf.id \n" +
				"\tinner join financiamento f on ppf.financiamento_id = f.id \n" +
				"\tinner join pagamento p on f.pagamentogerado_id = p.id \n" +
				"\tinner join numdocorig ndc on p.id = ndc.pagamento_id \n" +
				"\tinner join documento doc on doc.numdocorig_id = ndc.id \n" +
				"\tinner join pessoa pes on pes.id = dpd.vendedor_id \n" +
				"where doc.id in (:documentosIds) ) \n" +
				"union \n" +
				"(select doc.id, pes.codigo, pes.nome from encerramento enc \n" +
				"\tinner join doctopedidodevolucao dpd on dpd.encerramento_id = enc.id \n" +
				"\tinner join formapagamentopedido fpp on fpp.encerramentopedido_id = enc.id \n" +
				"\tinner join pagamentopedidoconvenio ppcv on fpp.id = ppcv.id \n" +
				"\tinner join pagamentoconvenio pc on ppcv.convenio_id = pc.id \n" +
				"\tinner join pagamento p on pc.pagamentogerado_id = p.id \n" +
				"\tinner join numdocorig ndc on p.id = ndc.pagamento_id \n" +
				"\tinner join documento doc on doc.numdocorig_id = ndc.id \n" +
				"\tinner join pessoa pes on pes.id = dpd.vendedor_id \n" +
				"where doc.id in (:documentosIds) ) \n";

		Map<Pojo, ChaveValor<String, String>> vendedoresPorDocumento = new HashMap<Pojo, ChaveValor<String, String>>();
		// Runs one native query per batch of 1000 ids, then walks all the given documents and
		// stores those found in that batch. A document therefore gets an entry only when some
		// route links it to a seller.
		for (List<Long> idsParcial : Iterables.partition(ids, 1000)) {
			@SuppressWarnings("unchecked")
			List<ChaveValor<Long, ChaveValor<String, String>>> documentosVendedores = getSessao().createSQLQuery(sql.toString()).setParameterList("documentosIds", idsParcial).setResultTransformer(new BasicTransformerAdapter() {
				private static final long serialVersionUID = 1L;

				@Override
				public Object transformTuple(Object[] tuple, String[] aliases) {
					ChaveValor<String, String> vendedor = new ChaveValorImpl<String, String>((String) tuple[1], (String) tuple[2]);
					// The id is read through Number because the JDBC driver decides the numeric
					// type of a native column.
					return new ChaveValorImpl<Long, ChaveValor<String, String>>(((Number) tuple[0]).longValue(), vendedor);
				}
			}).list();
			Map<Long, ChaveValor<String, String>> vendedoresPorDocumentoId = MapUtil.cria(documentosVendedores);
			for (Pojo documento : documentos) {
				ChaveValor<String, String> vendedor = vendedoresPorDocumentoId.get(documento.getId());
				if (vendedor != null) {
					vendedoresPorDocumento.put(documento, vendedor);
				}
			}
		}
		return vendedoresPorDocumento;
	}


}
