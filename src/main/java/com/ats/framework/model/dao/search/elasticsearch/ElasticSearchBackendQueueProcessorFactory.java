/*
 * Back end of Hibernate Search's index work (hibernate.search.worker.backend): the documents that
 * Hibernate Search builds when a transaction that included, altered or excluded indexed entities
 * commits go to the tenant's Elasticsearch index, where the text searches read them, in one bulk
 * request that is refreshed at once, so that the record just saved is found by the next search.
 */
package com.ats.framework.model.dao.search.elasticsearch;

import com.ats.framework.exception.EntityException;

import java.util.List;
import java.util.Properties;

import org.elasticsearch.action.bulk.BulkRequestBuilder;
import org.elasticsearch.action.bulk.BulkResponse;
import org.elasticsearch.client.Client;
import org.elasticsearch.index.query.QueryBuilders;
import org.hibernate.search.backend.AddLuceneWork;
import org.hibernate.search.backend.BackendQueueProcessorFactory;
import org.hibernate.search.backend.DeleteLuceneWork;
import org.hibernate.search.backend.LuceneWork;
import org.hibernate.search.backend.PurgeAllLuceneWork;
import org.hibernate.search.spi.WorkerBuildContext;

public class ElasticSearchBackendQueueProcessorFactory implements BackendQueueProcessorFactory {

	private SearchSessionFactory searchSessionFactory;

	@Override
	public void initialize(Properties props, WorkerBuildContext context) {
		searchSessionFactory = new SearchSessionFactory(ElasticSearchClientFactory.instance());
	}

	@Override
	public Runnable getProcessor(final List<LuceneWork> trabalhos) {
		return new Runnable() {
			@Override
			public void run() {
				envia(trabalhos);
			}
		};
	}

	private void envia(List<LuceneWork> trabalhos) {
		ElasticSearchClientFactory.instance().checkIndex();
		Client client = searchSessionFactory.getClientFactory().get();
		BulkRequestBuilder envio = client.prepareBulk();
		for (LuceneWork trabalho : trabalhos) {
			Class<?> classe = trabalho.getEntityClass();
			String indice = ElasticSearchUtils.getIndexName(classe);
			if (trabalho instanceof AddLuceneWork) {
				envio.add(client.prepareIndex(indice, ElasticSearchUtils.getTipo(classe), trabalho.getIdInString())
						.setSource(searchSessionFactory.converte(trabalho.getDocument())));
			} else if (trabalho instanceof DeleteLuceneWork) {
				for (String tipo : ElasticSearchUtils.getTipos(client, classe)) {
					envio.add(client.prepareDelete(indice, tipo, trabalho.getIdInString()));
				}
			} else if (trabalho instanceof PurgeAllLuceneWork) {
				client.prepareDeleteByQuery(indice).setTypes(ElasticSearchUtils.getTipos(client, classe))
						.setQuery(QueryBuilders.matchAllQuery()).execute().actionGet();
			}
		}
		if (envio.numberOfActions() == 0) {
			return;
		}
		BulkResponse resposta = envio.setRefresh(true).execute().actionGet();
		if (resposta.hasFailures()) {
			throw new EntityException("Falha ao gravar no índice de pesquisa: " + resposta.buildFailureMessage());
		}
	}

	@Override
	public void close() {
	}

}
