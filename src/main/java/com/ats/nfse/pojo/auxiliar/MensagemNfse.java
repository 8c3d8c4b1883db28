/*
 * One message of a city hall reply to an NFS-e request: the code the city hall gives it and its
 * text. The ABRASF layout sends them as MensagemRetorno and the São Paulo layout as Erro or
 * Alerta.
 */
package com.ats.nfse.pojo.auxiliar;

import java.io.Serializable;

public class MensagemNfse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String codigo;

	private String mensagem;

	public MensagemNfse() {
	}

	public MensagemNfse(String codigo, String mensagem) {
		this.codigo = codigo;
		this.mensagem = mensagem;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	@Override
	public String toString() {
		return new StringBuilder(String.valueOf(codigo)).append(" - ").append(mensagem).toString();
	}
}
