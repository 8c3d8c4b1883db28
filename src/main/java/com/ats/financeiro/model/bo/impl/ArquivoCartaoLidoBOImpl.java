/*
 * Business rules of the card files read for reconciliation: the generic maintenance over their DAO.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.financeiro.model.bo.ArquivoCartaoLidoBO;
import com.ats.financeiro.model.pojo.ArquivoCartaoLido;
import com.ats.framework.model.bo.impl.GenericBO;

public class ArquivoCartaoLidoBOImpl<Pojo extends ArquivoCartaoLido> extends GenericBO<Pojo, Long> implements ArquivoCartaoLidoBO<Pojo> {

	private static final long serialVersionUID = -9128021503694082640L;

}
