/*
 * What the proposal selection keeps per supplier: freight, delivery date, contact and the
 * discount to spread over its lines.
 */
package com.ats.compra.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.Date;

public class SelecaoPropostaAdicionalAuxiliar implements Serializable {

	private static final long serialVersionUID = 472669196852198450L;

	private double frete;
	private Date dataEntrega;
	private String contato;
	private Double descontoGeral;

	public double getFrete() {
		return frete;
	}

	public void setFrete(double frete) {
		this.frete = frete;
	}

	public Date getDataEntrega() {
		return dataEntrega;
	}

	public void setDataEntrega(Date dataEntrega) {
		this.dataEntrega = dataEntrega;
	}

	public String getContato() {
		return contato;
	}

	public void setContato(String contato) {
		this.contato = contato;
	}

	public Double getDescontoGeral() {
		return descontoGeral;
	}

	public void setDescontoGeral(Double descontoGeral) {
		this.descontoGeral = descontoGeral;
	}

}
