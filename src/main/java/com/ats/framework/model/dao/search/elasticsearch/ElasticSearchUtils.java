/*
 * Names used in the search index: one index per tenant ("ats-" and the tenant id), one document
 * type per entity class (its full name). The types of a class are its own and those of its
 * indexed subclasses found in the index mapping.
 */
package com.ats.framework.model.dao.search.elasticsearch;

import com.ats.framework.model.util.TenantUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.elasticsearch.action.search.SearchRequestBuilder;
import org.elasticsearch.client.Client;
import org.elasticsearch.cluster.metadata.IndexMetaData;
import org.elasticsearch.index.query.QueryBuilders;

public final class ElasticSearchUtils {

	private ElasticSearchUtils() {
	}

	/**
	 * @return o nome do índice do inquilino atual (o mesmo para todas as classes)
	 */
	public static String getIndexName(Class<?> classe) {
		String inquilino = TenantUtil.getTenantRequerido();
		return "ats-" + inquilino.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_-]", "_");
	}

	/**
	 * @return a classe real (sem o proxy do Hibernate)
	 */
	public static Class<?> classeReal(Class<?> classe) {
		Class<?> atual = classe;
		while (atual != null && atual.getName().contains("$$")) {
			atual = atual.getSuperclass();
		}
		return atual;
	}

	/**
	 * @return o tipo de documento da classe
	 */
	public static String getTipo(Class<?> classe) {
		return classeReal(classe).getName();
	}

	/**
	 * @return os tipos da classe e das subclasses que constam do mapeamento do índice
	 */
	public static String[] getTipos(Client client, Class<?> classe) {
		Class<?> real = classeReal(classe);
		Set<String> tipos = new LinkedHashSet<String>();
		tipos.add(real.getName());
		String indice = getIndexName(real);
		IndexMetaData imd = client.admin().cluster().prepareState().setFilterIndices(indice).execute().actionGet()
				.getState().getMetaData().index(indice);
		if (imd != null) {
			for (String tipo : imd.getMappings().keySet()) {
				try {
					if (real.isAssignableFrom(Class.forName(tipo))) {
						tipos.add(tipo);
					}
				} catch (ClassNotFoundException e) {
					// tipo de outra aplicação ou versão: ignorado
				}
			}
		}
		return tipos.toArray(new String[tipos.size()]);
	}

	/**
	 * @return uma pesquisa pelos documentos da classe (e subclasses) com os ids informados
	 */
	public static SearchRequestBuilder montaRequestPorIds(Client client, Class<?> classe, Collection<Long> ids) {
		String[] tipos = getTipos(client, classe);
		List<String> textos = new ArrayList<String>();
		for (Long id : ids) {
			textos.add(String.valueOf(id));
		}
		return client.prepareSearch(getIndexName(classe))
				.setTypes(tipos)
				.setQuery(QueryBuilders.idsQuery(tipos).addIds(textos.toArray(new String[textos.size()])))
				.setNoFields()
				.setSize(Math.max(textos.size(), 1));
	}

}
