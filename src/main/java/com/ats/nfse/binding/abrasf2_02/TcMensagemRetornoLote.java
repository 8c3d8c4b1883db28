/*
 * A message of a lot reply, with the RPS it refers to.
 * Part of the binding of the ABRASF 2.02 NFS-e layout (nfse.xsd).
 */
package com.ats.nfse.binding.abrasf2_02;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One message from a lot reply, bound for JAXB: the RPS key it refers to, then the code and the
 * text, in that order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcMensagemRetornoLote", propOrder = { "identificacaoRps", "codigo", "mensagem" })
public class TcMensagemRetornoLote implements Serializable {

	private static final long serialVersionUID = 1L;

	// Reuses TcIdentificacaoRps, so number, series and type have the same form as the key sent in
	// the TcInfRps of a declaration.
	@XmlElement(name = "IdentificacaoRps")
	protected TcIdentificacaoRps identificacaoRps;
	// Codigo is a String, so leading zeros or letters in a code survive unchanged.
	@XmlElement(name = "Codigo")
	protected String codigo;
	@XmlElement(name = "Mensagem")
	protected String mensagem;

	public TcIdentificacaoRps getIdentificacaoRps() {
		return identificacaoRps;
	}

	public void setIdentificacaoRps(TcIdentificacaoRps valor) {
		this.identificacaoRps = valor;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String valor) {
		this.codigo = valor;
	}

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String valor) {
		this.mensagem = valor;
	}
}
