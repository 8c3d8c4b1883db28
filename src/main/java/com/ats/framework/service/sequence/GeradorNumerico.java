/*
 * Gives the next number of a sequence (codes of records, order numbers...), never the same twice.
 */
package com.ats.framework.service.sequence;

public interface GeradorNumerico {

	/**
	 * @return o próximo número da sequência
	 */
	Long proximo();

}
