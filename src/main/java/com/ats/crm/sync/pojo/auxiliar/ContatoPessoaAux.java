/*
 * A contact to send to the CRM with the id of the person it belongs to, as the contact query
 * returns them (aliases idPessoa and contato).
 */
package com.ats.crm.sync.pojo.auxiliar;

import com.ats.basico.model.pojo.Contato;

import java.io.Serializable;

public class ContatoPessoaAux implements Serializable {

	private static final long serialVersionUID = -5196451406113313712L;

	private Long idPessoa;

	private Contato contato;

	public Long getIdPessoa() {
		return idPessoa;
	}

	public void setIdPessoa(Long idPessoa) {
		this.idPessoa = idPessoa;
	}

	public Contato getContato() {
		return contato;
	}

	public void setContato(Contato contato) {
		this.contato = contato;
	}

}
