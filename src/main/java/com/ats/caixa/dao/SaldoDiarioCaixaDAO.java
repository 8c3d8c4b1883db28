/*
 * Persistence contract for the daily cash balances of each filial and sub cash box: the balance
 * of a day, the last one before it and all after it, the initial balances, and whether a pair has
 * balances besides its initial one.
 */
package com.ats.caixa.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.movimento.SaldoDiarioCaixa;
import com.ats.framework.model.dao.DAO;

import java.util.Collection;
import java.util.List;

public interface SaldoDiarioCaixaDAO<Pojo extends SaldoDiarioCaixa> extends DAO<Pojo, Long> {

	/**
	 * The balance of the pojo's filial and sub cash box on the pojo's date, or null.
	 */
	Pojo buscaSaldo(Pojo pojo);

	/**
	 * The latest balance of the pojo's filial and sub cash box dated before the pojo's date, or
	 * null.
	 */
	Pojo buscaSaldoAnterior(Pojo pojo);

	/**
	 * The balances of the pojo's filial and sub cash box dated after the pojo's date, in date
	 * order.
	 */
	List<Pojo> buscaSaldosPosteriores(Pojo pojo);

	/**
	 * The initial balance of the pojo's filial and sub cash box, or null.
	 */
	Pojo buscaSaldoInicial(Pojo pojo);

	Collection<Pojo> buscaSaldosIniciais();

	Collection<Pojo> buscaSaldosIniciais(Filial filial);

	/**
	 * Tells whether the pojo's filial and sub cash box have any balance besides the initial one.
	 */
	boolean existemOutrosSaldos(Pojo pojo);
}
