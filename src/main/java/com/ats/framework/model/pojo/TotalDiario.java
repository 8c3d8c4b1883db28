/*
 * Total of one calendar day, as a cell of a month calendar shows it.
 */
package com.ats.framework.model.pojo;

import java.io.Serializable;
import java.util.Date;

public class TotalDiario implements Serializable {

	private static final long serialVersionUID = -1188609117325519683L;

	private Date data;

	private Double valor;

	public Date getData() {
		return data;
	}

	public void setData(final Date data) {
		this.data = data;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(final Double valor) {
		this.valor = valor;
	}

}
