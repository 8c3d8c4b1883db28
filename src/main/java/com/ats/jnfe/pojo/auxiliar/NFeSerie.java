/*
 * Series of NF-e of an issuer: the parts of the access key and of the voiding request that come
 * from it (state code, CNPJ, model and series with three digits).
 */
package com.ats.jnfe.pojo.auxiliar;

public interface NFeSerie {

	/**
	 * @return código IBGE da UF do emitente
	 */
	String getCUF();

	/**
	 * @return CNPJ do emitente, só dígitos
	 */
	String getCNPJ();

	/**
	 * @return modelo do documento ("55")
	 */
	String getSerieModelo();

	/**
	 * @return série com três dígitos, ou "U" para a série única
	 */
	String getSerieAsString();

}
