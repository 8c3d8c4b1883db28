/* HEADER */
package com.ats.financeiro.model.bo;

import com.ats.basico.model.bo.PessoaBO;
import com.ats.financeiro.model.pojo.IntermediadorFinanceiro;

public interface IntermediadorFinanceiroBO<Pojo extends IntermediadorFinanceiro> extends PessoaBO<Pojo> {

	private static final long serialVersionUID = -7117209355109277227L;

}
