/*
 * How many activations and portabilities a seller sold of one plan.
 */
package com.ats.telefoniapojo.model.pojo.auxiliar;

import java.io.Serializable;

/**
 * Per-plan counts for one seller, kept as primitive ints.
 */
public class RelatorioVendasVendedorTotalPlanoAuxiliar implements Serializable {

	private static final long serialVersionUID = 1L;

	private String plano;
	/**
	 * Primitive counters start at 0 and can never be null.
	 */
	private int ativacao;
	private int portabilidade;
	/**
	 * Stored on its own, not derived: 3 activations and 2 portabilities read as 5 only if the
	 * caller sets it that way.
	 */
	private int total;

	public String getPlano() {
		return plano;
	}

	public void setPlano(String plano) {
		this.plano = plano;
	}

	public int getAtivacao() {
		return ativacao;
	}

	public void setAtivacao(int ativacao) {
		this.ativacao = ativacao;
	}

	public int getPortabilidade() {
		return portabilidade;
	}

	public void setPortabilidade(int portabilidade) {
		this.portabilidade = portabilidade;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
