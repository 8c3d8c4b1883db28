/*
 * Plain holder of the cash settings typed on the configuration dialog before they are written to
 * ParametroCaixa for the logged filial. Its accessors only store and return the fields.
 */
package com.ats.caixa.dinamico;

import java.io.Serializable;
import java.util.Date;

public class ParametroCaixaAux implements Serializable {

	private static final long serialVersionUID = 4618815380347712905L;

	private Integer qtdDiasLancAnt;
	private Integer qtdDiasLancPos;
	private Date dataPermitidaInicio;
	private Date dataPermitidaFim;

	public Integer getQtdDiasLancAnt() {
		return qtdDiasLancAnt;
	}

	public void setQtdDiasLancAnt(Integer qtdDiasLancAnt) {
		this.qtdDiasLancAnt = qtdDiasLancAnt;
	}

	public Integer getQtdDiasLancPos() {
		return qtdDiasLancPos;
	}

	public void setQtdDiasLancPos(Integer qtdDiasLancPos) {
		this.qtdDiasLancPos = qtdDiasLancPos;
	}

	public Date getDataPermitidaInicio() {
		return dataPermitidaInicio;
	}

	public void setDataPermitidaInicio(Date dataPermitidaInicio) {
		this.dataPermitidaInicio = dataPermitidaInicio;
	}

	public Date getDataPermitidaFim() {
		return dataPermitidaFim;
	}

	public void setDataPermitidaFim(Date dataPermitidaFim) {
		this.dataPermitidaFim = dataPermitidaFim;
	}
}
