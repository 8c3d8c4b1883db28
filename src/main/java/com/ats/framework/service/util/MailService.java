/*
 * Sends e-mail on behalf of a sender (Remetente), whose data also gives the account used to send.
 * The body is HTML. Recipients are given either as one address or as address/name pairs.
 */
package com.ats.framework.service.util;

import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Remetente;

import java.util.Collection;

import org.springframework.core.io.Resource;

public interface MailService {

	/**
	 * Envia uma mensagem para um único endereço, sem anexos.
	 */
	void enviar(Remetente remetente, String email, String assunto, String mensagem);

	/**
	 * Envia uma mensagem para os destinatários (chave: e-mail; valor: nome), com os anexos.
	 */
	void enviar(Remetente remetente, Collection<ChaveValor<String, String>> destinatarios, String assunto, String mensagem,
			Collection<Resource> anexos);

}
