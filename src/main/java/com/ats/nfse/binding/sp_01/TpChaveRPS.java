/*
 * Key of an RPS: provider municipal registration, series and number.
 * Part of the binding of the São Paulo NFS-e layout, version 1; the elements inside a message
 * are not qualified by a namespace.
 */
package com.ats.nfse.binding.sp_01;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tpChaveRPS", propOrder = { "inscricaoPrestador", "serieRPS", "numeroRPS" })
public class TpChaveRPS implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "InscricaoPrestador")
	protected long inscricaoPrestador;
	@XmlElement(name = "SerieRPS")
	protected String serieRPS;
	@XmlElement(name = "NumeroRPS")
	protected long numeroRPS;

	public long getInscricaoPrestador() {
		return inscricaoPrestador;
	}

	public void setInscricaoPrestador(long valor) {
		this.inscricaoPrestador = valor;
	}

	public String getSerieRPS() {
		return serieRPS;
	}

	public void setSerieRPS(String valor) {
		this.serieRPS = valor;
	}

	public long getNumeroRPS() {
		return numeroRPS;
	}

	public void setNumeroRPS(long valor) {
		this.numeroRPS = valor;
	}
}
