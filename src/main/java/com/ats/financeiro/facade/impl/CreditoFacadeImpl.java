/*
 * Maintenance facade of the credits of people; the questions about what is available to a person,
 * the origins of the credits and the liquidations by credit are answered by the credit BO.
 */
package com.ats.financeiro.facade.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.facade.CreditoFacade;
import com.ats.financeiro.model.bo.CreditoBO;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.financeiro.model.pojo.LiquidacaoCredito;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.DescricaoObjeto;

import java.util.Collection;
import java.util.Map;

/**
 * Every public method delegates to the credit BO held as the inherited BO and wraps the call so
 * that any Throwable passes through traduz before being rethrown.
 */
public class CreditoFacadeImpl extends GenericCadastroFacade<Credito> implements CreditoFacade {

	private static final long serialVersionUID = -2709216283866046302L;

	@Override
	public boolean creditoRepetido(Credito credito) {
		try {
			return getCreditoBO().creditoRepetido(credito);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public Double totalDisponivelPessoa(Filial filial, String codigoPessoa) {
		try {
			return getCreditoBO().totalDisponivelPessoa(filial, codigoPessoa);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public Collection<ChaveValor<Credito, Double>> creditosDisponiveisPessoa(String codigoPessoa) {
		try {
			return getCreditoBO().creditosDisponiveisPessoa(codigoPessoa);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public Map<Credito, DescricaoObjeto<?>> origensCreditosPessoa(String codigoPessoa) {
		try {
			return getCreditoBO().origensCreditosPessoa(codigoPessoa);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public Collection<LiquidacaoCredito> montaLiquidacoesCredito(String codigoPessoa, double valor) {
		try {
			return getCreditoBO().montaLiquidacoesCredito(codigoPessoa, valor);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public Collection<LiquidacaoCredito> montaLiquidacoesCredito(String codigoPessoa, Collection<ChaveValor<Credito, Double>> selecao) {
		try {
			return getCreditoBO().montaLiquidacoesCredito(codigoPessoa, selecao);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public void valida(Filial filialRequerida, Collection<ChaveValor<Credito, Double>> selecao) {
		try {
			getCreditoBO().valida(filialRequerida, selecao);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	protected CreditoBO<Credito> getCreditoBO() {
		// The cast checks only against CreditoBO, so the inherited BO must be configured as a
		// CreditoBO; any other BO makes the first call fail with ClassCastException.
		return (CreditoBO<Credito>) getBo();
	}
}
