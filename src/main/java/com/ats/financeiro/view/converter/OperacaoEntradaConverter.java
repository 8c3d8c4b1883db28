/*
 * Converts OperacaoDocumento values like OperacaoDocumentoConverter, but resolves them through the
 * separate bean name "operacaoEntradaBO".
 */
package com.ats.financeiro.view.converter;

import com.ats.financeiro.model.pojo.OperacaoDocumento;
import com.ats.framework.view.converter.PersistentConverter;

public class OperacaoEntradaConverter<Pojo extends OperacaoDocumento> extends PersistentConverter<Pojo> {
	
	public OperacaoEntradaConverter() {
		super("operacaoEntradaBO", "id");
	}
}
