/*
 * Web service through which the NF-e client takes the commands of its task: each call hands in the
 * answer to the previous command (or the start message) and gets the next command, both encoded
 * as text.
 */
package com.ats.jnfe.applet.server;

import javax.jws.WebParam;
import javax.jws.WebService;

@WebService
public interface ComandoNFeSourceWebservice {

	/**
	 * @param mensagem resposta ao comando anterior, ou a mensagem de início, codificada
	 * @return o próximo comando, codificado
	 */
	String aceitaComando(@WebParam(name = "mensagem") String mensagem);

}
