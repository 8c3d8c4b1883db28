/*
 * Sends a text message (SMS) to a mobile phone number given as digits with the area code.
 */
package com.ats.message.service;

public interface SmsService {

	/**
	 * Envia a mensagem ao celular.
	 * 
	 * @param celular Número do celular, somente dígitos, com DDD.
	 * @param mensagem Texto da mensagem.
	 */
	void envia(String celular, String mensagem);

}
