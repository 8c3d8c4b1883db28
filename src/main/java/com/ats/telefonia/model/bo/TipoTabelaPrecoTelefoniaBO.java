/*
 * Business object of the kinds of telephony price table.
 */
package com.ats.telefonia.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;

public interface TipoTabelaPrecoTelefoniaBO<Pojo extends TipoTabelaPrecoTelefonia> extends BO<Pojo> {

}
