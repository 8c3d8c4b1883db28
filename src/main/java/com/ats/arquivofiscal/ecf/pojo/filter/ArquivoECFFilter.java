/*
 * Criteria of the ECF fiscal file: the manufacturing number of the fiscal printer and the period.
 */
package com.ats.arquivofiscal.ecf.pojo.filter;

import com.ats.framework.model.pojo.Periodo;

import java.io.Serializable;

public class ArquivoECFFilter implements Serializable {

	private static final long serialVersionUID = 3114826880126574493L;

	private String numeroFabricacaoECF;
	private Periodo periodo = new Periodo();

	public String getNumeroFabricacaoECF() {
		return numeroFabricacaoECF;
	}

	public void setNumeroFabricacaoECF(String numeroFabricacaoECF) {
		this.numeroFabricacaoECF = numeroFabricacaoECF;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}
}
