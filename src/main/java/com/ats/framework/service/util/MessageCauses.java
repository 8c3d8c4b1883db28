/*
 * Gives the objects that caused the messages shown in the current request (for example the rows
 * a validation rejected), so a screen can highlight them.
 */
package com.ats.framework.service.util;

import java.util.Collection;

public interface MessageCauses {

	/**
	 * @return objetos causadores das mensagens da requisição atual, ou null se não houver
	 */
	Collection<?> getCauses();

}
