/*
 * Business contract for the daily cash balances: lookups of a day's balance and of the balances
 * around it, the creation of a missing day from the previous one, the posting of an amount on a
 * day and every later day, and the maintenance of the initial balance of each filial and sub cash
 * box.
 */
package com.ats.caixa.model.bo.movimento;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.model.pojo.movimento.SaldoDiarioCaixa;
import com.ats.framework.model.bo.BO;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface SaldoDiarioCaixaBO<Pojo extends SaldoDiarioCaixa> extends BO<Pojo> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo getSaldo(Pojo pojo);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo getSaldoInicial(Pojo pojo);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<Pojo> getSaldosIniciais();

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<Pojo> getSaldosIniciaisPorFilial();

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<Pojo> getSaldosPosteriores(Pojo pojo);

	Boolean validaCriteriosBusca(Pojo pojo);

	Boolean validaSaldoInicial(Pojo pojo);

	/**
	 * The balance of the day, created from the previous day's balance when missing.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	Pojo buscaSaldo(Date data, Filial filial, SubCaixa subCaixa);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo buscaSaldoAnterior(Pojo pojo);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo buscaSaldoAnterior(Date data, Filial filial, SubCaixa subCaixa);

	/**
	 * Adds valor (negative to take out) to the balance of the day and of every later day.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void reprocessaSaldo(Double valor, Date data, Filial filial, SubCaixa subCaixa);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	Pojo incluiSaldoInicial(Pojo pojo);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	Pojo alteraSaldoInicial(Pojo pojo);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	boolean excluiSaldoInicial(Pojo pojo);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean existemOutrosSaldos(Pojo pojo);
}
