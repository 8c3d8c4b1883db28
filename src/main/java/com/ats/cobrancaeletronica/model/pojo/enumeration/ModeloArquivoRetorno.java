/*
 * Layouts of the bank return files, told apart by the length of their records.
 */
package com.ats.cobrancaeletronica.model.pojo.enumeration;

public enum ModeloArquivoRetorno {

	/** Registros de 240 posições (FEBRABAN) */
	CNAB240,

	/** Registros de 400 posições */
	CNAB400;

}
