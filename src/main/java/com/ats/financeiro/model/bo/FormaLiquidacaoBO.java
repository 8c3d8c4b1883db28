/*
 * Business rules of the forms of payment used in liquidations.
 */
package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.FormaLiquidacao;
import com.ats.framework.model.bo.BO;

public interface FormaLiquidacaoBO<Pojo extends FormaLiquidacao> extends BO<Pojo> {

}
