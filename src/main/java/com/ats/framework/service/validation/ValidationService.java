/*
 * Validates one object of a screen or process. The two-argument form throws ValidationException
 * with every message found; the three-argument form adds the messages to the given list and tells
 * whether the object passed. The description (or expression) names the object in the messages,
 * for example "Item 2".
 */
package com.ats.framework.service.validation;

import com.ats.framework.util.ListaMensagens;

public interface ValidationService<Pojo> {

	/**
	 * Valida o objeto, lançando ValidationException com as mensagens encontradas.
	 *
	 * @param pojo objeto a ser validado
	 * @param descricao descrição do objeto nas mensagens
	 */
	void valida(Pojo pojo, String descricao);

	/**
	 * Valida o objeto, acumulando as mensagens na lista informada.
	 *
	 * @param pojo objeto a ser validado
	 * @param descricao descrição do objeto nas mensagens
	 * @param msg lista que recebe as mensagens
	 * @return true quando o objeto é válido
	 */
	boolean valida(Pojo pojo, String descricao, ListaMensagens msg);

}
