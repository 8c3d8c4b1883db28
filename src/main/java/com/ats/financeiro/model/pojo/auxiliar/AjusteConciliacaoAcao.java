/*
 * Correction chosen on the card reconciliation adjustment screen for one return: the return, and
 * whether its date and value are adjusted, whether it is split again into installments with a
 * plan, or moved to another card administrator.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.financeiro.model.pojo.RetornoCartao;

import java.io.Serializable;

public class AjusteConciliacaoAcao implements Serializable {

	private static final long serialVersionUID = -2361984897772295256L;

	private RetornoCartao retorno;
	private boolean ajustaData;
	private boolean ajustaValor;
	private boolean reparcela;
	private PlanoFinanceira plano;
	private AdmCartaoFinanceira administradora;

	public RetornoCartao getRetorno() {
		return retorno;
	}

	public void setRetorno(RetornoCartao retorno) {
		this.retorno = retorno;
	}

	public boolean isAjustaData() {
		return ajustaData;
	}

	public void setAjustaData(boolean ajustaData) {
		this.ajustaData = ajustaData;
	}

	public boolean isAjustaValor() {
		return ajustaValor;
	}

	public void setAjustaValor(boolean ajustaValor) {
		this.ajustaValor = ajustaValor;
	}

	public boolean isReparcela() {
		return reparcela;
	}

	public void setReparcela(boolean reparcela) {
		this.reparcela = reparcela;
	}

	public PlanoFinanceira getPlano() {
		return plano;
	}

	public void setPlano(PlanoFinanceira plano) {
		this.plano = plano;
	}

	public AdmCartaoFinanceira getAdministradora() {
		return administradora;
	}

	public void setAdministradora(AdmCartaoFinanceira administradora) {
		this.administradora = administradora;
	}
}
