/*
 * Converts OperacaoDocumento values like OperacaoDocumentoConverter, but resolves them through the
 * bean name "operacaoSaidaBO".
 */
package com.ats.financeiro.view.converter;

import com.ats.financeiro.model.pojo.OperacaoDocumento;
import com.ats.framework.view.converter.PersistentConverter;

public class OperacaoSaidaConverter<Pojo extends OperacaoDocumento> extends PersistentConverter<Pojo> {
	
	public OperacaoSaidaConverter() {
		super("operacaoSaidaBO", "id");
	}
}
