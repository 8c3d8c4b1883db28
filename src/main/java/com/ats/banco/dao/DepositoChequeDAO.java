/*
 * Persistence contract for deposits of received cheques: the deposits a reversal may act on, and
 * the bank movements of deposits for the general account-balance query.
 */
package com.ats.banco.dao;

import com.ats.banco.model.pojo.DepositoCheque;
import com.ats.banco.model.pojo.filtro.EstornoDepositoChequeFilter;
import com.ats.basico.model.pojo.filtro.SaldoGeralContasFilter;
import com.ats.caixa.model.pojo.consulta.SaldoGeralContasDetalhe;
import com.ats.framework.model.dao.DAO;

import java.util.Collection;

public interface DepositoChequeDAO<Pojo extends DepositoCheque> extends DAO<Pojo, Long> {

	Collection<Pojo> buscaDepositos(EstornoDepositoChequeFilter filtro);

	Collection<SaldoGeralContasDetalhe> buscaMovBancarioDepChequeSaldoGeralContas(SaldoGeralContasFilter filter);
}
