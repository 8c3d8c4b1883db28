/*
 * Declares operations on the price lines of the operator statements.
 */
package com.ats.venda.model.bo.telefonia;

import com.ats.framework.model.bo.BO;
import com.ats.venda.model.pojo.telefonia.ItemExtratoPrice;

public interface ItemExtratoPriceBO<Pojo extends ItemExtratoPrice> extends BO<Pojo> {

}
