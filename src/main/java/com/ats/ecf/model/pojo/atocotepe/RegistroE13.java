/*
 * A partial totalizer of a Z reduction (record E13 of the COTEPE layout): its code, which tells
 * the kind of total and the ICMS rate, and the value it accumulated.
 */
package com.ats.ecf.model.pojo.atocotepe;

import java.io.Serializable;

import javax.persistence.Embeddable;

@Embeddable
public class RegistroE13 implements Serializable {

	private static final long serialVersionUID = -5307331722186125386L;

	private String codigoTotalizador;
	private Double valorAcumulado;

	public String getCodigoTotalizador() {
		return codigoTotalizador;
	}

	public void setCodigoTotalizador(String codigoTotalizador) {
		this.codigoTotalizador = codigoTotalizador;
	}

	public Double getValorAcumulado() {
		return valorAcumulado;
	}

	public void setValorAcumulado(Double valorAcumulado) {
		this.valorAcumulado = valorAcumulado;
	}
}
