/*
 * Business rules of the forms of a liquidation: the generic maintenance over their DAO.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.financeiro.model.bo.FormaLiquidacaoBO;
import com.ats.financeiro.model.pojo.FormaLiquidacao;
import com.ats.framework.model.bo.impl.GenericBO;

public class FormaLiquidacaoBOImpl<Pojo extends FormaLiquidacao> extends GenericBO<Pojo, Long> implements FormaLiquidacaoBO<Pojo> {

	private static final long serialVersionUID = 5865570856714531385L;

}
