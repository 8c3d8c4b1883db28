/*
 * Maintenance facade of the cash accounts, with the mask of the codes, lookups by code and side,
 * and the side of a code's main account.
 */
package com.ats.caixa.facade;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.ChaveValor;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ContaCaixaCadastroFacade<Pojo extends ContaCaixa> extends CadastroFacade<Pojo> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	String configMascara();

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	String adicionaMascaraContaCaixa(String contaCaixa);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo buscaPeloNumero(String contaCaixa);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<Pojo> listaTodasContasCaixa(String debitoCredito);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	ChaveValor<String, String> debitoCreditoContaPrincipal(String contaCaixa);
}
