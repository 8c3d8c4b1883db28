package com.ats.tef.util;

/**
 * Mensagens padronizadas exibidas ao operador durante as transações de TEF.
 */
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
