/*
 * Business rules of the bank portfolios.
 */
package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.Carteira;
import com.ats.framework.model.bo.BO;

public interface CarteiraBO<Pojo extends Carteira> extends BO<Pojo> {

}
