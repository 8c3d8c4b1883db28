/*
 * Business object of the commission lines of the operator statements, on the generic rules.
 */
package com.ats.venda.model.bo.telefonia.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.venda.model.bo.telefonia.ItemExtratoComissaoBO;
import com.ats.venda.model.pojo.telefonia.ItemExtratoComissao;

public class ItemExtratoComissaoBOImpl<Pojo extends ItemExtratoComissao> extends GenericBO<Pojo, Long> implements ItemExtratoComissaoBO<Pojo> {

	private static final long serialVersionUID = 2563921268L;

}
