/*
 * Search filter of the bank movements: bank, agency and account codes and the movement period.
 */
package com.ats.banco.model.pojo.filtro;

import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

/**
 * All four fields are null until set. That includes dataMovimento, which, unlike the period of
 * most filters here, gets no default.
 */
public class MovimentoBancarioFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 3122705204007140711L;

	/**
	 * Bank, agency and account are held as Strings, so any leading zeros survive, unlike in a
	 * numeric type.
	 */
	private String banco;
	private String agencia;
	private String conta;
	private Periodo dataMovimento;

	public String getBanco() {
		return banco;
	}

	public void setBanco(String banco) {
		this.banco = banco;
	}

	public String getAgencia() {
		return agencia;
	}

	public void setAgencia(String agencia) {
		this.agencia = agencia;
	}

	public String getConta() {
		return conta;
	}

	public void setConta(String conta) {
		this.conta = conta;
	}

	public Periodo getDataMovimento() {
		return dataMovimento;
	}

	public void setDataMovimento(Periodo dataMovimento) {
		this.dataMovimento = dataMovimento;
	}
}
