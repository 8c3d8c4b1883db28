/*
 * Declares operations on the commission lines of the operator statements.
 */
package com.ats.venda.model.bo.telefonia;

import com.ats.framework.model.bo.BO;
import com.ats.venda.model.pojo.telefonia.ItemExtratoComissao;

public interface ItemExtratoComissaoBO<Pojo extends ItemExtratoComissao> extends BO<Pojo> {

}
