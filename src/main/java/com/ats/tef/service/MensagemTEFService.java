/*
 * Shows the messages of a TEF transaction to the point-of-sale operator.
 */
package com.ats.tef.service;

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
