/*
 * Business object of the kinds of telephony price table; persistence through the generic DAO.
 */
package com.ats.telefonia.model.bo.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.telefonia.model.bo.TipoTabelaPrecoTelefoniaBO;
import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;

public class TipoTabelaPrecoTelefoniaBOImpl<Pojo extends TipoTabelaPrecoTelefonia> extends GenericBO<Pojo, Long> implements TipoTabelaPrecoTelefoniaBO<Pojo> {

	private static final long serialVersionUID = 1L;

}
