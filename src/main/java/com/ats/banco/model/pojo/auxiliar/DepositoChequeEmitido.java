/*
 * Row of the issued-cheque baixa dialog: an open issued cheque, whether the user marked it, and
 * the date its bank movement gets when it is paid.
 */
package com.ats.banco.model.pojo.auxiliar;

import com.ats.banco.model.pojo.ChequeEmitido;

import java.io.Serializable;
import java.util.Date;

public class DepositoChequeEmitido implements Serializable {

	private static final long serialVersionUID = 3722062806405335541L;

	private ChequeEmitido chequeEmitido;
	private boolean selecionado;
	private Date dataLancamento;

	public DepositoChequeEmitido() {
	}

	public DepositoChequeEmitido(ChequeEmitido chequeEmitido) {
		this.chequeEmitido = chequeEmitido;
	}

	public ChequeEmitido getChequeEmitido() {
		return chequeEmitido;
	}

	public void setChequeEmitido(ChequeEmitido chequeEmitido) {
		this.chequeEmitido = chequeEmitido;
	}

	public boolean isSelecionado() {
		return selecionado;
	}

	public void setSelecionado(boolean selecionado) {
		this.selecionado = selecionado;
	}

	public Date getDataLancamento() {
		return dataLancamento;
	}

	public void setDataLancamento(Date dataLancamento) {
		this.dataLancamento = dataLancamento;
	}
}
