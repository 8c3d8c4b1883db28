/*
 * Key of an NFS-e: provider municipal registration, note number and verification code.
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
@XmlType(name = "tpChaveNFe", propOrder = { "inscricaoPrestador", "numeroNFe", "codigoVerificacao" })
public class TpChaveNFe implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "InscricaoPrestador")
	protected long inscricaoPrestador;
	@XmlElement(name = "NumeroNFe")
	protected long numeroNFe;
	@XmlElement(name = "CodigoVerificacao")
	protected String codigoVerificacao;

	public long getInscricaoPrestador() {
		return inscricaoPrestador;
	}

	public void setInscricaoPrestador(long valor) {
		this.inscricaoPrestador = valor;
	}

	public long getNumeroNFe() {
		return numeroNFe;
	}

	public void setNumeroNFe(long valor) {
		this.numeroNFe = valor;
	}

	public String getCodigoVerificacao() {
		return codigoVerificacao;
	}

	public void setCodigoVerificacao(String valor) {
		this.codigoVerificacao = valor;
	}
}
