/*
 * Full-text session whose index is Elasticsearch: every Hibernate operation and the search
 * factory (mappings, statistics, directory locks) are those of Hibernate Search, but index, purge
 * and purgeAll queue their work for the tenant's Elasticsearch index, and flushToIndexes sends
 * the queued work in one bulk request. The document of an entity is the one Hibernate Search
 * builds from its mappings. It also answers which ids of a class are in the index.
 */
package com.ats.framework.model.dao.search.elasticsearch;

import com.ats.framework.exception.EntityException;
import com.ats.framework.model.pojo.Persistent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.apache.lucene.document.Document;
import org.elasticsearch.action.bulk.BulkRequestBuilder;
import org.elasticsearch.action.bulk.BulkResponse;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.action.search.SearchType;
import org.elasticsearch.client.Client;
import org.elasticsearch.common.unit.TimeValue;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.search.SearchHit;
import org.hibernate.Session;
import org.hibernate.search.engine.DocumentBuilderIndexedEntity;
import org.hibernate.search.engine.SearchFactoryImplementor;
import org.hibernate.search.engine.impl.HibernateStatelessInitializer;
import org.hibernate.search.impl.FullTextSessionImpl;
import org.hibernate.search.util.ContextHelper;
import org.hibernate.search.util.HibernateHelper;

public class ElasticSearchFullTextSession extends FullTextSessionImpl {

	private static final long serialVersionUID = 1855318436580809418L;

	/** Tamanho das páginas da leitura de todos os ids. */
	private static final int TAMANHO_LOTE = 1000;

	private final transient Session sessao;

	private final transient SearchSessionFactory searchSessionFactory;

	/** Trabalho aguardando o flushToIndexes. */
	private transient BulkRequestBuilder pendente;

	public ElasticSearchFullTextSession(Session sessao, SearchSessionFactory searchSessionFactory) {
		super(sessao);
		this.sessao = sessao;
		this.searchSessionFactory = searchSessionFactory;
	}

	private Client getClient() {
		return searchSessionFactory.getClientFactory().get();
	}

	private BulkRequestBuilder getPendente() {
		if (pendente == null) {
			pendente = getClient().prepareBulk();
		}
		return pendente;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void index(T entity) {
		if (entity == null) {
			return;
		}
		Class<T> classe = HibernateHelper.getClass(entity);
		Object real = HibernateHelper.unproxy(entity);
		SearchFactoryImplementor fabrica = ContextHelper.getSearchFactory(sessao);
		DocumentBuilderIndexedEntity<T> builder = fabrica.getDocumentBuilderIndexedEntity(classe);
		if (builder == null) {
			throw new EntityException("A classe " + classe.getName() + " não é indexada.");
		}
		Serializable id = real instanceof Persistent ? ((Persistent) real).getId() : sessao.getIdentifier(entity);
		Document documento = builder.getDocument((T) real, id, new HashMap<String, String>(), HibernateStatelessInitializer.INSTANCE);
		getPendente().add(getClient().prepareIndex(ElasticSearchUtils.getIndexName(classe), ElasticSearchUtils.getTipo(classe),
				String.valueOf(id)).setSource(searchSessionFactory.converte(documento)));
	}

	@Override
	public <T> void purge(Class<T> entityType, Serializable id) {
		if (id == null) {
			purgeAll(entityType);
			return;
		}
		for (String tipo : ElasticSearchUtils.getTipos(getClient(), entityType)) {
			getPendente().add(getClient().prepareDelete(ElasticSearchUtils.getIndexName(entityType), tipo, String.valueOf(id)));
		}
	}

	@Override
	public <T> void purgeAll(Class<T> entityType) {
		getClient().prepareDeleteByQuery(ElasticSearchUtils.getIndexName(entityType))
				.setTypes(ElasticSearchUtils.getTipos(getClient(), entityType))
				.setQuery(QueryBuilders.matchAllQuery())
				.execute().actionGet();
	}

	@Override
	public void flushToIndexes() {
		if (pendente == null || pendente.numberOfActions() == 0) {
			return;
		}
		BulkRequestBuilder envio = pendente;
		pendente = null;
		BulkResponse resposta = envio.execute().actionGet();
		if (resposta.hasFailures()) {
			throw new EntityException("Falha ao gravar no índice de pesquisa: " + resposta.buildFailureMessage());
		}
	}

	/**
	 * Apaga do índice o tipo da classe, com seus documentos e seu mapeamento.
	 */
	public void deleteType(Class<?> classe) {
		getClient().admin().indices().prepareDeleteMapping(ElasticSearchUtils.getIndexName(classe))
				.setType(ElasticSearchUtils.getTipo(classe)).execute().actionGet();
	}

	/**
	 * @return dos ids informados, os que constam do índice da classe (e subclasses)
	 */
	public List<Long> whichIdsAreIndexed(Class<?> classe, Collection<Long> ids) {
		List<Long> indexados = new ArrayList<Long>();
		if (ids == null || ids.isEmpty()) {
			return indexados;
		}
		SearchResponse resposta = ElasticSearchUtils.montaRequestPorIds(getClient(), classe, ids).execute().actionGet();
		for (SearchHit hit : resposta.getHits()) {
			indexados.add(Long.valueOf(hit.getId()));
		}
		return indexados;
	}

	/**
	 * @return os ids de todos os documentos da classe (e subclasses) no índice
	 */
	public Collection<Long> allIndexedIds(Class<?> classe) {
		Client client = getClient();
		List<Long> ids = new ArrayList<Long>();
		SearchResponse resposta = client.prepareSearch(ElasticSearchUtils.getIndexName(classe))
				.setTypes(ElasticSearchUtils.getTipos(client, classe))
				.setQuery(QueryBuilders.matchAllQuery())
				.setSearchType(SearchType.SCAN)
				.setScroll(TimeValue.timeValueMinutes(1))
				.setNoFields()
				.setSize(TAMANHO_LOTE)
				.execute().actionGet();
		while (true) {
			resposta = client.prepareSearchScroll(resposta.getScrollId()).setScroll(TimeValue.timeValueMinutes(1)).execute().actionGet();
			if (resposta.getHits().getHits().length == 0) {
				break;
			}
			for (SearchHit hit : resposta.getHits()) {
				ids.add(Long.valueOf(hit.getId()));
			}
		}
		return ids;
	}

}
