/*
 * Search facade of the outgoing operations over the text index; before a change or deletion from
 * the list it refuses the operations the settings use (the BO checks).
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.OperacaoSaidaPesquisaFacade;
import com.ats.financeiro.model.bo.OperacaoSaidaBO;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.facade.impl.PesquisaLuceneFacadeImpl;
import com.ats.framework.model.pojo.SearchFilter;

public class OperacaoSaidaPesquisaFacadeImpl extends PesquisaLuceneFacadeImpl<OperacaoSaida, SearchFilter> implements OperacaoSaidaPesquisaFacade {

	private static final long serialVersionUID = -1869906432213380522L;

	@Override
	public void isOperacaoVendaDiretaECF(OperacaoSaida operacao) {
		try {
			getOperacaoSaidaBO().isOperacaoVendaDiretaECF(operacao);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public void isOperacaoDavPreVenda(OperacaoSaida operacao) {
		try {
			getOperacaoSaidaBO().isOperacaoDavPreVenda(operacao);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public void isOperacaoNFCe(OperacaoSaida operacao) {
		try {
			getOperacaoSaidaBO().isOperacaoNFCe(operacao);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	protected OperacaoSaidaBO<OperacaoSaida> getOperacaoSaidaBO() {
		return (OperacaoSaidaBO<OperacaoSaida>) getBo();
	}
}
