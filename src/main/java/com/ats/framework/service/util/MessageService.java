/*
 * Shows messages to the user of the running front end (JSF screen or Swing window) and logs them.
 * Each level has a summary-only form and a form with details. exception translates a Throwable
 * into user messages; lista shows the alerts and errors of a ListaMensagens. The getters read back
 * the messages of the current request, by level.
 */
package com.ats.framework.service.util;

import com.ats.framework.util.ListaMensagens;

import java.util.Collection;

public interface MessageService {

	void info(String msg);

	void info(String msg, String detalhes);

	void warn(String msg);

	void warn(String msg, String detalhes);

	void error(String msg);

	void error(String msg, String detalhes);

	void fatal(String msg);

	void fatal(String msg, String detalhes);

	/**
	 * Traduz a exceção em mensagens para o usuário e as exibe.
	 */
	void exception(Throwable e);

	/**
	 * Exibe os alertas e os erros da lista.
	 */
	void lista(ListaMensagens mensagens);

	Collection<String> getInfos();

	Collection<String> getWarns();

	Collection<String> getErrors();

	Collection<String> getFatals();

}
