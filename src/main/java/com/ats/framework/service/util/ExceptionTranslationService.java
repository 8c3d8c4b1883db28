/*
 * Turns an exception into messages a user can read: the messages carried by the framework's own
 * exceptions, or a text chosen for known technical failures (constraint violations, optimistic
 * locking, lost connections), searching the whole cause chain.
 */
package com.ats.framework.service.util;

import com.ats.framework.util.ListaMensagens;

public interface ExceptionTranslationService {

	/**
	 * @param e exceção a traduzir
	 * @return mensagens de erro e alerta para o usuário
	 */
	ListaMensagens toListaMensagens(Throwable e);

	/**
	 * @param e exceção a traduzir
	 * @return as mensagens traduzidas, erros e depois alertas
	 */
	String[] toStringArray(Throwable e);

}
