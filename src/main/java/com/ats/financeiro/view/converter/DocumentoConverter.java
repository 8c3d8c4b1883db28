/*
 * Adapts the inherited PersistentConverter to Documento through the strings "documentoBO" and key
 * property "id".
 */
package com.ats.financeiro.view.converter;

import com.ats.financeiro.model.pojo.Documento;
import com.ats.framework.view.converter.PersistentConverter;

public class DocumentoConverter<Pojo extends Documento> extends
		PersistentConverter<Pojo> {

	public DocumentoConverter() {
		super("documentoBO", "id");
	}
}
