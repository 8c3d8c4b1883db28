/*
 * Keeps objects for a while under a numeric id, so a later request (for example a background
 * download poll) can get them back. Requisicao is the type kept; Resposta is the type a finished
 * request is answered with.
 */
package com.ats.framework.service.util;

public interface TempObjectService<Requisicao, Resposta> {

	/**
	 * Guarda o objeto e devolve o identificador para buscá-lo.
	 */
	long registraRequisicao(Requisicao requisicao);

	/**
	 * @return o objeto guardado com o identificador, ou null se não existe ou já expirou
	 */
	Requisicao getRequisicao(long id);

}
