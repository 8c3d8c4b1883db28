/*
 * Search DAO of one class over the tenant's Elasticsearch index. The filter's text is read as a
 * Lucene query over all fields (plain words match by prefix and must all be present); each extra
 * clause of the filter is added as a required query of its own. The hits are ids, ordered by the
 * filter's sort columns or by relevance, and each page of ids is loaded from the database and put
 * back in that order. The index of the class is checked through the factory before the first
 * search in the tenant.
 */
package com.ats.framework.model.dao.search.impl;

import com.ats.framework.model.dao.search.MultiSearchDAO;
import com.ats.framework.model.dao.search.elasticsearch.ElasticSearchClientFactory;
import com.ats.framework.model.dao.search.elasticsearch.ElasticSearchUtils;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.pojo.enumeration.TipoOrdenacao;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.util.collection.Paginator;
import com.google.common.base.Function;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.elasticsearch.action.search.SearchRequestBuilder;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.client.Client;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.QueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.index.query.QueryStringQueryBuilder;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.sort.SortOrder;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.HibernateTemplate;

public class HibernateSearchDAOImpl<Pojo> implements MultiSearchDAO<Pojo> {

	/** Caracteres da sintaxe de consulta do Lucene. */
	private static final Pattern SINTAXE = Pattern.compile("[:\"*?()\\[\\]{}+\\-!^~\\\\/]|\\b(AND|OR|NOT)\\b");

	/** Ids lidos do índice de cada vez, na pesquisa com filtragem de ids. */
	private static final int LOTE = 500;

	private final Class<Pojo> classe;

	private final HibernateTemplate template;

	private final HibernateSearchDAOFactoryImpl fabrica;

	public HibernateSearchDAOImpl(Class<Pojo> classe, HibernateTemplate template, HibernateSearchDAOFactoryImpl fabrica) {
		this.classe = classe;
		this.template = template;
		this.fabrica = fabrica;
	}

	@Override
	public Paginator<Pojo> busca(final SearchFilter filtro) {
		fabrica.confereInicializacao(classe);
		return new Paginator<Pojo>() {

			private Integer total;

			@Override
			public Iterator<Pojo> page(int posicaoInicial, int tamanhoPagina) {
				SearchResponse resposta = montaPesquisa(filtro, classe).setFrom(posicaoInicial).setSize(tamanhoPagina)
						.execute().actionGet();
				total = (int) resposta.getHits().getTotalHits();
				return carrega(classe, ids(resposta)).iterator();
			}

			@Override
			public int size() {
				if (total == null) {
					total = (int) montaPesquisa(filtro, classe).setSize(0).execute().actionGet().getHits().getTotalHits();
				}
				return total;
			}
		};
	}

	/**
	 * Searches every given class; the ids found (in index order) pass through filtraIds, and the
	 * pages are slices of the ids kept, loaded by carregaEntidades.
	 */
	@Override
	public Paginator<Pojo> busca(final SearchFilter filtro, final Function<List<Long>, List<Pojo>> carregaEntidades,
			final Function<List<Long>, long[]> filtraIds, final Class<?>... classes) {
		for (Class<?> c : classes) {
			fabrica.confereInicializacao(c);
		}
		return new Paginator<Pojo>() {

			private List<Long> ids;

			private List<Long> getIds() {
				if (ids == null) {
					Set<Long> encontrados = new LinkedHashSet<Long>();
					for (Class<?> c : classes) {
						int inicio = 0;
						while (true) {
							SearchResponse resposta = montaPesquisa(filtro, c).setFrom(inicio).setSize(LOTE).execute().actionGet();
							List<Long> lote = ids(resposta);
							encontrados.addAll(lote);
							inicio += LOTE;
							if (lote.size() < LOTE) {
								break;
							}
						}
					}
					List<Long> todos = new ArrayList<Long>(encontrados);
					List<Long> mantidos = new ArrayList<Long>();
					if (!todos.isEmpty()) {
						for (long id : filtraIds.apply(todos)) {
							mantidos.add(id);
						}
						final java.util.Map<Long, Integer> posicoes = new java.util.HashMap<Long, Integer>();
						for (int i = 0; i < todos.size(); i++) {
							posicoes.put(todos.get(i), i);
						}
						Collections.sort(mantidos, new java.util.Comparator<Long>() {
							@Override
							public int compare(Long a, Long b) {
								Integer pa = posicoes.get(a);
								Integer pb = posicoes.get(b);
								return Integer.compare(pa == null ? Integer.MAX_VALUE : pa, pb == null ? Integer.MAX_VALUE : pb);
							}
						});
					}
					ids = mantidos;
				}
				return ids;
			}

			@Override
			public Iterator<Pojo> page(int posicaoInicial, int tamanhoPagina) {
				List<Long> todos = getIds();
				int inicio = Math.min(Math.max(posicaoInicial, 0), todos.size());
				List<Long> pagina = new ArrayList<Long>(todos.subList(inicio, Math.min(inicio + tamanhoPagina, todos.size())));
				if (pagina.isEmpty()) {
					return Collections.<Pojo> emptyList().iterator();
				}
				return carregaEntidades.apply(pagina).iterator();
			}

			@Override
			public int size() {
				return getIds().size();
			}
		};
	}

	/**
	 * Builds the search of the filter over the types of the class.
	 */
	private SearchRequestBuilder montaPesquisa(SearchFilter filtro, Class<?> classePesquisada) {
		Client client = ElasticSearchClientFactory.instance().get();
		BoolQueryBuilder consulta = QueryBuilders.boolQuery();
		boolean vazia = true;
		String texto = filtro == null ? null : filtro.getStringPesquisa();
		if (texto != null && !texto.trim().isEmpty()) {
			consulta.must(consultaTexto(texto.trim()));
			vazia = false;
		}
		if (filtro != null && filtro.getFiltrosAdicionais() != null) {
			for (String adicional : filtro.getFiltrosAdicionais()) {
				if (adicional != null && !adicional.trim().isEmpty()) {
					consulta.must(QueryBuilders.queryString(adicional.trim())
							.defaultOperator(QueryStringQueryBuilder.Operator.AND));
					vazia = false;
				}
			}
		}
		QueryBuilder query = vazia ? QueryBuilders.matchAllQuery() : consulta;
		SearchRequestBuilder pesquisa = client.prepareSearch(ElasticSearchUtils.getIndexName(classePesquisada))
				.setTypes(ElasticSearchUtils.getTipos(client, classePesquisada))
				.setQuery(query)
				.setNoFields();
		if (filtro != null && filtro.getColunas() != null) {
			for (SearchFilterColumn coluna : filtro.getColunas()) {
				if (coluna != null && coluna.getCampo() != null && coluna.getOrdenacao() != null) {
					pesquisa.addSort(coluna.getCampo(),
							TipoOrdenacao.DESCENDENTE.equals(coluna.getOrdenacao()) ? SortOrder.DESC : SortOrder.ASC);
				}
			}
		}
		return pesquisa;
	}

	/**
	 * Plain words (no query syntax) are searched by prefix, all of them required; text written in
	 * the query syntax goes as it is.
	 */
	private static QueryBuilder consultaTexto(String texto) {
		String consulta = texto;
		if (!SINTAXE.matcher(texto).find()) {
			StringBuilder sb = new StringBuilder();
			for (String palavra : StringFieldBridge.normaliza(texto).split(" ")) {
				sb.append(palavra).append("* ");
			}
			consulta = sb.toString().trim();
		}
		return QueryBuilders.queryString(consulta).defaultOperator(QueryStringQueryBuilder.Operator.AND)
				.analyzeWildcard(true);
	}

	private static List<Long> ids(SearchResponse resposta) {
		List<Long> ids = new ArrayList<Long>();
		for (SearchHit hit : resposta.getHits()) {
			ids.add(Long.valueOf(hit.getId()));
		}
		return ids;
	}

	/**
	 * Loads the entities of the ids and puts them in the order of the ids; ids no longer in the
	 * database are left out.
	 */
	@SuppressWarnings("unchecked")
	private List<Pojo> carrega(final Class<?> classeCarregada, final List<Long> ids) {
		if (ids.isEmpty()) {
			return new ArrayList<Pojo>();
		}
		List<Persistent> entidades = (List<Persistent>) template.execute(new HibernateCallback<List<?>>() {
			@Override
			public List<?> doInHibernate(Session session) throws HibernateException, SQLException {
				return session.createCriteria(classeCarregada).add(Restrictions.in("id", ids)).list();
			}
		});
		List<Persistent> lista = new ArrayList<Persistent>(new LinkedHashSet<Persistent>(entidades));
		List<Long> presentes = new ArrayList<Long>();
		for (Persistent p : lista) {
			presentes.add(p.getId());
		}
		List<Long> ordem = new ArrayList<Long>(ids);
		ordem.retainAll(presentes);
		DAOUtil.ordenaPorIds(lista, ordem);
		return (List<Pojo>) (List<?>) lista;
	}

}
