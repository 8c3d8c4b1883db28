/*
 * One e-mail built from a customer letter: sender, recipient, subject and message.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.framework.model.pojo.Remetente;

import java.io.Serializable;

/**
 * Plain holder: each accessor stores or returns its field unchanged, with no check of the
 * addresses or text.
 */
public class EmailCarta implements Serializable {

	private static final long serialVersionUID = 6599829003718300204L;

	/**
	 * Remetente comes from the framework package and is stored by reference.
	 */
	private Remetente remetente;
	/**
	 * One recipient as a single string; the class does not split or validate it.
	 */
	private String destinatario;
	private String assunto;
	private String mensagem;

	public Remetente getRemetente() {
		return remetente;
	}

	public void setRemetente(Remetente remetente) {
		this.remetente = remetente;
	}

	public String getDestinatario() {
		return destinatario;
	}

	public void setDestinatario(String destinatario) {
		this.destinatario = destinatario;
	}

	public String getAssunto() {
		return assunto;
	}

	public void setAssunto(String assunto) {
		this.assunto = assunto;
	}

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}
}
