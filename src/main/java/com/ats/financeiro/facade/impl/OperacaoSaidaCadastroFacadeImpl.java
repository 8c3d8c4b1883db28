/*
 * Maintenance facade of the outgoing operations: before a change or deletion it refuses the
 * operations the settings use (the BO checks), and it finds the operation that returns orders to
 * stock.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.OperacaoSaidaCadastroFacade;
import com.ats.financeiro.model.bo.OperacaoSaidaBO;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.facade.impl.GenericCadastroFacade;

public class OperacaoSaidaCadastroFacadeImpl<Pojo extends OperacaoSaida> extends GenericCadastroFacade<Pojo> implements OperacaoSaidaCadastroFacade<Pojo> {

	private static final long serialVersionUID = 8526446120938316713L;

	@Override
	public void isOperacaoVendaDiretaECF(Pojo operacao) {
		try {
			getOperacaoSaidaBO().isOperacaoVendaDiretaECF(operacao);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public void isOperacaoDavPreVenda(Pojo operacao) {
		try {
			getOperacaoSaidaBO().isOperacaoDavPreVenda(operacao);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public void isOperacaoNFCe(Pojo operacao) {
		try {
			getOperacaoSaidaBO().isOperacaoNFCe(operacao);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public OperacaoSaida buscaOperacaoPedidoDevolucao() {
		try {
			return getOperacaoSaidaBO().buscaOperacaoPedidoDevolucao();
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	protected OperacaoSaidaBO<Pojo> getOperacaoSaidaBO() {
		return (OperacaoSaidaBO<Pojo>) getBo();
	}
}
