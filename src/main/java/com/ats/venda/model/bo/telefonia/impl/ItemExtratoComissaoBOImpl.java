/*
 * Business object of the commission lines of the operator statements, on the generic rules; the
 * lines of a phone line are found by its number (NTC).
 */
package com.ats.venda.model.bo.telefonia.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.venda.model.bo.telefonia.ItemExtratoComissaoBO;
import com.ats.venda.model.pojo.telefonia.ItemExtratoComissao;

import java.util.Collection;

public class ItemExtratoComissaoBOImpl<Pojo extends ItemExtratoComissao> extends GenericBO<Pojo, Long> implements ItemExtratoComissaoBO<Pojo> {

	private static final long serialVersionUID = 2563921268L;

	@Override
	public Collection<Pojo> listaPorNtc(String ntc) {
		return buscaPorCampo("ntc", ntc);
	}

}
