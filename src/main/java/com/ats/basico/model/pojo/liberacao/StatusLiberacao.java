/*
 * State of a release request.
 */
package com.ats.basico.model.pojo.liberacao;

public enum StatusLiberacao {

	AGUARDANDO_RESPOSTA, LIBERADA, RECUSADA, CANCELADA;

}
