/*
 * What the search sessions share: the Elasticsearch client factory, and the conversion of the
 * Lucene document that Hibernate Search builds for an entity (following its @Field mappings and
 * field bridges) into the source of the Elasticsearch document. Fields with several values become
 * lists; binary fields and the class marker of Hibernate Search are left out, since the document
 * type already names the class.
 */
package com.ats.framework.model.dao.search.elasticsearch;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Fieldable;

public class SearchSessionFactory {

	/** Campo em que o Hibernate Search guarda a classe da entidade. */
	private static final String CAMPO_CLASSE = "_hibernate_class";

	private final ElasticSearchClientFactory clientFactory;

	public SearchSessionFactory(ElasticSearchClientFactory clientFactory) {
		this.clientFactory = clientFactory;
	}

	public ElasticSearchClientFactory getClientFactory() {
		return clientFactory;
	}

	/**
	 * @return o conteúdo do documento do Elasticsearch correspondente ao documento Lucene
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Object> converte(Document documento) {
		Map<String, Object> fonte = new LinkedHashMap<String, Object>();
		for (Fieldable campo : documento.getFields()) {
			if (campo.isBinary() || CAMPO_CLASSE.equals(campo.name()) || campo.stringValue() == null) {
				continue;
			}
			Object atual = fonte.get(campo.name());
			if (atual == null) {
				fonte.put(campo.name(), campo.stringValue());
			} else if (atual instanceof List<?>) {
				((List<Object>) atual).add(campo.stringValue());
			} else {
				List<Object> valores = new ArrayList<Object>();
				valores.add(atual);
				valores.add(campo.stringValue());
				fonte.put(campo.name(), valores);
			}
		}
		return fonte;
	}

}
