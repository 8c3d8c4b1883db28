/*
 * Filter of the deposit-reversal dialog: deposits of a filial in a period, optionally narrowed
 * by the customer of a cheque, a cheque number or the bank of the deposit account.
 */
package com.ats.banco.model.pojo.filtro;

import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.PeriodoUtil;

public class EstornoDepositoChequeFilter implements Filter {

	private static final long serialVersionUID = 2847698121784673010L;

	private Filial filial;
	private Periodo periodoDeposito = PeriodoUtil.mesCorrente();
	private Pessoa cliente;
	private Integer numeroCheque;
	private Banco banco;

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public Periodo getPeriodoDeposito() {
		return periodoDeposito;
	}

	public void setPeriodoDeposito(Periodo periodoDeposito) {
		this.periodoDeposito = periodoDeposito;
	}

	public Pessoa getCliente() {
		return cliente;
	}

	public void setCliente(Pessoa cliente) {
		this.cliente = cliente;
	}

	public Integer getNumeroCheque() {
		return numeroCheque;
	}

	public void setNumeroCheque(Integer numeroCheque) {
		this.numeroCheque = numeroCheque;
	}

	public Banco getBanco() {
		return banco;
	}

	public void setBanco(Banco banco) {
		this.banco = banco;
	}
}
