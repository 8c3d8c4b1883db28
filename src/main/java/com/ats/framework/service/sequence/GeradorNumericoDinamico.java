/*
 * Gives the next number of a sequence chosen by name at the time of the call.
 */
package com.ats.framework.service.sequence;

public interface GeradorNumericoDinamico {

	/**
	 * @return o próximo número da sequência com o nome informado
	 */
	long proximoValor(String sequencia);

}
