/*
 * Implemented by the enumerations whose constants are written to a fiscal file as a code.
 */
package com.ats.arquivofiscal.model.pojo.auxiliar;

public interface ValorCampoArquivoFiscal {

	/**
	 * @return o código gravado no arquivo fiscal
	 */
	String getValorArquivoFiscal();

}
