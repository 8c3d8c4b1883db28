/*
 * Declares ECF synchronization queries for financial agreements on top of the person DAO.
 */
package com.ats.financeiro.model.dao;

import com.ats.basico.model.dao.PessoaDAO;
import com.ats.financeiro.model.pojo.ConvenioFinanceiro;

import java.util.Collection;
import java.util.Date;

/**
 * Both methods take only the last execution date, with no branch id, unlike the card administrator
 * DAO.
 */
public interface ConvenioFinanceiroDAO<Pojo extends ConvenioFinanceiro> extends PessoaDAO<Pojo> {

	/**
	 * Método para retornar os convênios que podem ser sincronizados com o ECF
	 * @param dtUltimaExecucao - Data da última execução do processo
	 */
	public Collection<ConvenioFinanceiro> getConveniosParaSincronizacaoECF(Date dtUltimaExecucao);
	
	/**
	 * Método para retornar quantidade de convênios a sincronizar no ECF
	 * @param dtUltimaExecucao - Data da última execução do processo
	 */
	public Integer quantidadeASincronizarECF(Date dtUltimaExecucao);
	
	
}
