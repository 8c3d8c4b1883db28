/*
 * Standard messages shown to the operator during a TEF transaction.
 */
package com.ats.tef.util;

public enum MensagemPadraoTEF {
	IMPRESSORA_NAO_RESPONDE("Impressora não responde. Tentar imprimir novamente?");

	private final String mensagem;

	private MensagemPadraoTEF(String mensagem) {
		this.mensagem = mensagem;
	}

	public String getMensagem() {
		return mensagem;
	}
}
