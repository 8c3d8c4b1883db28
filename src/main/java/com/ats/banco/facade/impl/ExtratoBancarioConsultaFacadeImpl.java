/*
 * Facade of the bank statement over a MovimentoBancarioBO: the movements of the filter come from
 * the ordered listing, and the balances, totals and conciliation from the BO.
 */
package com.ats.banco.facade.impl;

import com.ats.banco.facade.ExtratoBancarioConsultaFacade;
import com.ats.banco.model.bo.MovimentoBancarioBO;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.banco.model.pojo.filtro.ExtratoBancarioFilter;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.framework.facade.impl.PesquisaSemLuceneFacadeImpl;
import com.ats.framework.model.pojo.Periodo;

import java.util.Date;

/**
 * The search and paging are inherited. The methods here pass the same BO, seen as a
 * MovimentoBancarioBO, the account and the dates or period, and wrap each failure with traduz.
 */
public class ExtratoBancarioConsultaFacadeImpl<Pojo extends MovimentoBancario, Filtro extends ExtratoBancarioFilter> extends PesquisaSemLuceneFacadeImpl<Pojo, Filtro>
		implements ExtratoBancarioConsultaFacade<Pojo, Filtro> {

	private static final long serialVersionUID = -6786513785357779047L;

	@Override
	public Double saldoAnterior(ContaBancaria conta, Date data) {
		try {
			return getMovimentoBancarioBO().getSaldoMovimentoAnterior(conta, data);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public Double totalCreditoDebito(ContaBancaria conta, Date dataInicio, Date dataFim, TipoDebCred tipo) {
		try {
			return getMovimentoBancarioBO().totalCreditoDebito(conta, dataInicio, dataFim, tipo);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public Double saldoConciliado(ContaBancaria conta, Periodo periodo) {
		try {
			// The period-based conciliated balance comes from saldoConciladoPeriodo. The two
			// methods above take separate dates instead.
			return getMovimentoBancarioBO().saldoConciladoPeriodo(conta, periodo);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public void comutaConciliacao(MovimentoBancario movimento) {
		try {
			// The movement is handed to the BO as it is, to switch its conciliation.
			getMovimentoBancarioBO().comutaConciliacao(movimento);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	/**
	 * The inherited BO is cast without a check, so it must have been configured as a
	 * MovimentoBancarioBO. Otherwise the first call fails and is translated by traduz.
	 */
	@SuppressWarnings("unchecked")
	protected MovimentoBancarioBO<Pojo> getMovimentoBancarioBO() {
		return (MovimentoBancarioBO<Pojo>) getBo();
	}
}
