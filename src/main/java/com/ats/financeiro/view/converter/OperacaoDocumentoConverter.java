/*
 * Adapts the inherited PersistentConverter to OperacaoDocumento through the strings
 * "operacaoDocumentoBO" and key property "id".
 */
package com.ats.financeiro.view.converter;

import com.ats.financeiro.model.pojo.OperacaoDocumento;
import com.ats.framework.view.converter.PersistentConverter;

public class OperacaoDocumentoConverter<Pojo extends OperacaoDocumento> extends PersistentConverter<Pojo> {
	
	public OperacaoDocumentoConverter() {
		super("operacaoDocumentoBO", "id");
	}
}
