package com.ats.tef.service;

/**
 * Exibição das mensagens do fluxo de TEF ao operador do caixa.
 */
public interface MensagemTEFService {

	/**
	 * Exibe a mensagem e aguarda a confirmação do operador.
	 */
	void exibeAguarda(String mensagem);

	/**
	 * Exibe a mensagem sem interromper o fluxo.
	 */
	void exibeTemporario(String mensagem);

	/**
	 * Avisa que a impressora não responde; retorna true se o operador quer tentar imprimir de novo.
	 */
	boolean mensagemFalhaImpressora();

}
