/*
 * Field bridge of texts searched as typed: the value is indexed without accents and with blanks
 * squeezed, so "Pão  de Açúcar" is found as "pao de acucar". Empty values are not indexed.
 */
package com.ats.framework.model.dao.search.impl;

import java.text.Normalizer;

import org.apache.lucene.document.Document;
import org.hibernate.search.bridge.FieldBridge;
import org.hibernate.search.bridge.LuceneOptions;

public class StringFieldBridge implements FieldBridge {

	@Override
	public void set(String name, Object value, Document document, LuceneOptions luceneOptions) {
		String texto = normaliza(value);
		if (texto != null) {
			luceneOptions.addFieldToDocument(name, texto, document);
		}
	}

	/**
	 * @return o texto sem acentos e com os espaços reduzidos, ou null quando vazio
	 */
	static String normaliza(Object value) {
		if (value == null) {
			return null;
		}
		String texto = Normalizer.normalize(value.toString(), Normalizer.Form.NFD).replaceAll("\\p{M}", "")
				.replaceAll("\\s+", " ").trim();
		return texto.isEmpty() ? null : texto;
	}

}
