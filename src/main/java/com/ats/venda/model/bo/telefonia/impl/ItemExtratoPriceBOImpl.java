/*
 * Business object of the price lines of the operator statements, on the generic rules.
 */
package com.ats.venda.model.bo.telefonia.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.venda.model.bo.telefonia.ItemExtratoPriceBO;
import com.ats.venda.model.pojo.telefonia.ItemExtratoPrice;

public class ItemExtratoPriceBOImpl<Pojo extends ItemExtratoPrice> extends GenericBO<Pojo, Long> implements ItemExtratoPriceBO<Pojo> {

	private static final long serialVersionUID = 3095024415L;

}
