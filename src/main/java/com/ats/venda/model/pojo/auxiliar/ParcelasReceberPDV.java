/*
 * One instalment printed on the order (PDV) report: due date and value.
 */
package com.ats.venda.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.Date;

public class ParcelasReceberPDV implements Serializable {

	private static final long serialVersionUID = 1126348508978961703L;

	private Date dataVencimento;
	private Double valor;

	public Date getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}
}
