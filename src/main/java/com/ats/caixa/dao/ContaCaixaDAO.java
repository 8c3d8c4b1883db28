/*
 * Persistence contract for the cash accounts: lookup by code and the active accounts of a side.
 */
package com.ats.caixa.dao;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.framework.model.dao.DAO;

import java.util.Collection;

public interface ContaCaixaDAO<Pojo extends ContaCaixa> extends DAO<Pojo, Long> {

	/**
	 * The account with exactly this code (digits only), or null.
	 */
	Pojo buscaPeloNumero(String contaCaixa);

	/**
	 * Active accounts of the side ("D" or "C"; both when null or empty), ordered by code.
	 */
	Collection<Pojo> listaContasCaixa(String debitoCredito);
}
