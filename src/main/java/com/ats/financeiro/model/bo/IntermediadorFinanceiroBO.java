/*
 * Business rules shared by the financial intermediaries (card administrators, finance companies and
 * agreements).
 */
package com.ats.financeiro.model.bo;

import com.ats.basico.model.bo.PessoaBO;
import com.ats.financeiro.model.pojo.IntermediadorFinanceiro;

public interface IntermediadorFinanceiroBO<Pojo extends IntermediadorFinanceiro> extends PessoaBO<Pojo> {

}
