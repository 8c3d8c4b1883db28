/*
 * Business contract for the chart of cash accounts: the configured mask and the display of codes
 * with it, lookups by code, the accounts of one side (debit or credit), and the side of the main
 * account of a code.
 */
package com.ats.caixa.model.bo.cadastro;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.ChaveValor;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ContaCaixaBO<Pojo extends ContaCaixa> extends BO<Pojo> {

	/**
	 * The mask of the account codes (ParametroContaCaixa).
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	String configMascara();

	/**
	 * The code with the configured mask: "101001" becomes "1.01.001" under "9.99.999".
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	String adicionaMascaraContaCaixa(String contaCaixa);

	/**
	 * The code with the given mask, so a caller formatting many codes reads the mask once.
	 */
	String adicionaMascaraContaCaixa(String contaCaixa, String mascara);

	/**
	 * The account with the code, typed with or without the mask, or null.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo buscaPeloNumero(String contaCaixa);

	/**
	 * Active accounts of the side ("D" or "C"; both when empty), by code.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<Pojo> listaTodasContasCaixa(String debitoCredito);

	/**
	 * The main account (one level up) of a code, as code and debit/credit side, or null for a
	 * first-level code or a main account not registered.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	ChaveValor<String, String> debitoCreditoContaPrincipal(String contaCaixa);
}
