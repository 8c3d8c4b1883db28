/*
 * Business contract for cash movements: recording them with their effect on the daily balances,
 * the movements of a filial and sub cash box in a period or of a cash opening, balances up to a
 * day, whether a movement is already used by another operation, and the cash rows of the general
 * account-balance query.
 */
package com.ats.caixa.model.bo.movimento;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.filtro.SaldoGeralContasFilter;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.model.pojo.consulta.SaldoGeralContasDetalhe;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Periodo;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface MovimentoCaixaBO<Pojo extends MovimentoCaixa> extends BO<Pojo> {

	/**
	 * Movements of the filial and sub cash box (any when null) between the dates, in date order.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<Pojo> buscaMovimentos(Filial filial, SubCaixa subCaixa, Date dataInicio, Date dataFim);

	/**
	 * Cash balance of the filiais (all when null) up to and including the day: credits less
	 * debits.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	double buscaSaldoCaixaDoDia(Date data, Filial[] filiais);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	double buscaSaldoCaixaDoDiaSubCaixa(Date data, Filial[] filiais, SubCaixa[] subCaixas);

	/**
	 * Tells whether another operation (deposit, bank movement, liquidation, closing...) uses the
	 * movement.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Boolean movimentoCaixaJaUtilizado(MovimentoCaixa movimento);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Boolean exiteMovimentosSubCaixa(Filial filial, SubCaixa subCaixa);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<Pojo> buscaMovimentosPorNumDocOrig(String numeroDocOrigem);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<MovimentoCaixa> buscaMovimentosAvulsosAberturaCaixa(Long aberturaCaixaId);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<MovimentoCaixa> buscaMovimentosAvulsosFilial(Filial[] filiais, Date dataInicial, Date dataFinal);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<SaldoGeralContasDetalhe> buscaMovimentosSaldoGeralContas(SaldoGeralContasFilter filter);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	BigDecimal buscaDespesasReceitasContasCaixas(Periodo periodo, Filial filial, List<String> contasCaixa);
}
