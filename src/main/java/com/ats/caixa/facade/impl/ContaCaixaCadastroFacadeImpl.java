/*
 * Maintenance facade of the cash accounts over a ContaCaixaBO, adding the mask of the codes,
 * lookups by code and side, and the side of a code's main account.
 */
package com.ats.caixa.facade.impl;

import com.ats.caixa.facade.ContaCaixaCadastroFacade;
import com.ats.caixa.model.bo.cadastro.ContaCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.model.pojo.ChaveValor;

import java.util.Collection;

public class ContaCaixaCadastroFacadeImpl<Pojo extends ContaCaixa> extends GenericCadastroFacade<Pojo> implements ContaCaixaCadastroFacade<Pojo> {

	private static final long serialVersionUID = -2950219402733474510L;

	@Override
	public String configMascara() {
		return getContaCaixaBO().configMascara();
	}

	@Override
	public String adicionaMascaraContaCaixa(String contaCaixa) {
		return getContaCaixaBO().adicionaMascaraContaCaixa(contaCaixa);
	}

	@Override
	public Pojo buscaPeloNumero(String contaCaixa) {
		return getContaCaixaBO().buscaPeloNumero(contaCaixa);
	}

	@Override
	public Collection<Pojo> listaTodasContasCaixa(String debitoCredito) {
		return getContaCaixaBO().listaTodasContasCaixa(debitoCredito);
	}

	@Override
	public ChaveValor<String, String> debitoCreditoContaPrincipal(String contaCaixa) {
		return getContaCaixaBO().debitoCreditoContaPrincipal(contaCaixa);
	}

	@SuppressWarnings("unchecked")
	protected ContaCaixaBO<Pojo> getContaCaixaBO() {
		return (ContaCaixaBO<Pojo>) getBo();
	}
}
