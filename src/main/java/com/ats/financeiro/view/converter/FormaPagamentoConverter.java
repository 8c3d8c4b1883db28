/*
 * Adapts the inherited PersistentConverter to FormaPagamento through the strings
 * "formaPagamentoBO" and key property "id".
 */
package com.ats.financeiro.view.converter;

import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.framework.view.converter.PersistentConverter;

public class FormaPagamentoConverter<Pojo extends FormaPagamento> extends
		PersistentConverter<Pojo> {

	public FormaPagamentoConverter() {
		super("formaPagamentoBO", "id");
	}
}
