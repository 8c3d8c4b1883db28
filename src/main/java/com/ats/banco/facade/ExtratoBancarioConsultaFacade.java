/*
 * Facade of the bank statement: the movements of the account in the period, the balance before
 * it, the credit and debit totals, the conciliated balance and the conciliation toggle.
 */
package com.ats.banco.facade;

import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.banco.model.pojo.filtro.ExtratoBancarioFilter;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.framework.model.pojo.Periodo;

import java.util.Date;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ExtratoBancarioConsultaFacade<Pojo extends MovimentoBancario, Filtro extends ExtratoBancarioFilter> extends PesquisaSemLuceneFacade<Pojo, Filtro> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Double saldoAnterior(ContaBancaria conta, Date data);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Double totalCreditoDebito(ContaBancaria conta, Date dataInicio, Date dataFim, TipoDebCred tipo);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Double saldoConciliado(ContaBancaria conta, Periodo periodo);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void comutaConciliacao(MovimentoBancario movimento);
}
