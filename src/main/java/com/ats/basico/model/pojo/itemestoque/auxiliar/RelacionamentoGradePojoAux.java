/*
 * Grade of a product copied with its stock and costs.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;

import java.io.Serializable;

/**
 * Bean with no logic; all four fields start null.
 */
public class RelacionamentoGradePojoAux implements Serializable {

	private static final long serialVersionUID = 3272278218501191942L;

	/**
	 * Stock, cost and average cost are independent Doubles; none is derived from another.
	 */
	private Double estoque;
	private Double precoCusto;
	private Double precoMedio;
	/**
	 * The setter keeps the grade by reference, so changes to that object show here.
	 */
	private RelacionamentoGrade relacionamentoGrade;

	public Double getEstoque() {
		return estoque;
	}

	public void setEstoque(Double estoque) {
		this.estoque = estoque;
	}

	public Double getPrecoCusto() {
		return precoCusto;
	}

	public void setPrecoCusto(Double precoCusto) {
		this.precoCusto = precoCusto;
	}

	public Double getPrecoMedio() {
		return precoMedio;
	}

	public void setPrecoMedio(Double precoMedio) {
		this.precoMedio = precoMedio;
	}

	public RelacionamentoGrade getRelacionamentoGrade() {
		return relacionamentoGrade;
	}

	/**
	 * Stores the reference given, not a copy.
	 */
	public void setRelacionamentoGrade(RelacionamentoGrade relacionamentoGrade) {
		this.relacionamentoGrade = relacionamentoGrade;
	}
}
