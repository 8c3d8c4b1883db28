/*
 * Grid row of the cheque-deposit form: a received cheque offered for the deposit and whether the
 * user selected it.
 */
package com.ats.banco.model.pojo.auxiliar;

import com.ats.banco.model.pojo.ChequeRecebido;

import java.io.Serializable;

public class DepositoChequeAux implements Serializable {

	private static final long serialVersionUID = -1224805734116395917L;

	private ChequeRecebido chequeRecebido;
	private Boolean selecionado = Boolean.FALSE;

	public ChequeRecebido getChequeRecebido() {
		return chequeRecebido;
	}

	public void setChequeRecebido(ChequeRecebido chequeRecebido) {
		this.chequeRecebido = chequeRecebido;
	}

	public Boolean getSelecionado() {
		return selecionado;
	}

	public void setSelecionado(Boolean selecionado) {
		this.selecionado = selecionado;
	}
}
