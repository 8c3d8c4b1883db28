/*
 * Total of the notes of a branch in one month.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One row per year and month. ano and mes are separate fields, so ordering rows by period means
 * sorting by ano first and then by mes.
 */
public class ValorMensalNotasFaturadas implements Serializable {

	private static final long serialVersionUID = -342063608922164543L;

	private Integer ano;
	/**
	 * No range check is made on ano or mes; any Integer, or null, is stored as given.
	 */
	private Integer mes;
	private BigDecimal valor;

	public Integer getAno() {
		return ano;
	}

	public void setAno(Integer ano) {
		this.ano = ano;
	}

	public Integer getMes() {
		return mes;
	}

	public void setMes(Integer mes) {
		this.mes = mes;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}
}
