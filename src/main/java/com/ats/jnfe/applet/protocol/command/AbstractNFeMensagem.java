/*
 * A message exchanged between the server and the NF-e client, bound to the task it belongs to.
 * Messages travel encoded as text (ClassUtil.objetoParaString).
 */
package com.ats.jnfe.applet.protocol.command;

import java.io.Serializable;

public abstract class AbstractNFeMensagem implements Serializable {

	private static final long serialVersionUID = -5836616785209838457L;

	private Long transacao;

	public Long getTransacao() {
		return transacao;
	}

	public void setTransacao(Long transacao) {
		this.transacao = transacao;
	}
}
