/*
 * Adapts the inherited PersistentConverter to CondicaoPagamento through the strings
 * "condicaoPagamentoBO" and key property "codigo".
 */
package com.ats.financeiro.view.converter;

import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.framework.view.converter.PersistentConverter;

public class CondicaoPagamentoConverter<Pojo extends CondicaoPagamento> extends
		PersistentConverter<Pojo> {

	public CondicaoPagamentoConverter() {
		super("condicaoPagamentoBO", "codigo");
	}

}
