/*
 * Bridge of an association indexed inside its owner: the properties named in the "fields"
 * parameter (separated by blanks) of the associated object are indexed as "<field>.<property>",
 * for example "fabricante.nome", without accents as by StringFieldBridge.
 */
package com.ats.framework.model.dao.search.impl;

import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.lucene.document.Document;
import org.hibernate.search.SearchException;
import org.hibernate.search.bridge.FieldBridge;
import org.hibernate.search.bridge.LuceneOptions;
import org.hibernate.search.bridge.ParameterizedBridge;

public class EmbeddedFieldBridge implements FieldBridge, ParameterizedBridge {

	private String[] campos = new String[0];

	@SuppressWarnings("rawtypes")
	@Override
	public void setParameterValues(Map parameters) {
		Object valor = parameters.get("fields");
		if (valor != null && !valor.toString().trim().isEmpty()) {
			campos = valor.toString().trim().split("\\s+");
		}
	}

	@Override
	public void set(String name, Object value, Document document, LuceneOptions luceneOptions) {
		if (value == null) {
			return;
		}
		for (String campo : campos) {
			try {
				String texto = StringFieldBridge.normaliza(PropertyUtils.getProperty(value, campo));
				if (texto != null) {
					luceneOptions.addFieldToDocument(name + "." + campo, texto, document);
				}
			} catch (SearchException e) {
				throw e;
			} catch (Exception e) {
				throw new SearchException("Não foi possível indexar " + name + "." + campo, e);
			}
		}
	}

}
