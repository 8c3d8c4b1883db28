/*
 * A cheque offered to a batch liquidation, whether it is received or issued, and whether it was
 * selected.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.banco.model.pojo.Cheque;

import java.io.Serializable;

public class ChequeLiquidacaoLote implements Serializable {

	private static final long serialVersionUID = 1211718831578473123L;

	private Cheque cheque;
	private String tipoCheque;
	private Boolean selecionado;

	public Cheque getCheque() {
		return cheque;
	}

	public void setCheque(Cheque cheque) {
		this.cheque = cheque;
	}

	public String getTipoCheque() {
		return tipoCheque;
	}

	public void setTipoCheque(String tipoCheque) {
		this.tipoCheque = tipoCheque;
	}

	public Boolean getSelecionado() {
		return selecionado;
	}

	public void setSelecionado(Boolean selecionado) {
		this.selecionado = selecionado;
	}
}
