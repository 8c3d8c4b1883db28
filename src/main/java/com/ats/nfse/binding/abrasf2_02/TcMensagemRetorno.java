/*
 * A message of a city hall reply: code, text and suggested correction.
 * Part of the binding of the ABRASF 2.02 NFS-e layout (nfse.xsd).
 */
package com.ats.nfse.binding.abrasf2_02;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcMensagemRetorno", propOrder = { "codigo", "mensagem", "correcao" })
public class TcMensagemRetorno implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "Codigo")
	protected String codigo;
	@XmlElement(name = "Mensagem")
	protected String mensagem;
	@XmlElement(name = "Correcao")
	protected String correcao;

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

	public String getCorrecao() {
		return correcao;
	}

	public void setCorrecao(String valor) {
		this.correcao = valor;
	}
}
