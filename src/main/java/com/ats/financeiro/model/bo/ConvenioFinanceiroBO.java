/*
 * Declares business operations for financial agreements, adding ECF synchronization selection and
 * a pending count by date to the intermediary, search and flushing contracts.
 */
package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.ConvenioFinanceiro;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.model.bo.SearchBO;

import java.util.Collection;
import java.util.Date;

public interface ConvenioFinanceiroBO<Pojo extends ConvenioFinanceiro> extends IntermediadorFinanceiroBO<Pojo>, SearchBO<Pojo>, FlushingBO {

    Collection<ConvenioFinanceiro> getConveniosParaSincronizacaoECF(Date data);

	Integer quantidadeASincronizarECF(Date data);
}
