/*
 * Base of the records of the SPED fiscal file (EFD ICMS/IPI). Each record names its code (field
 * REG) and declares its fields through CampoArquivoFiscal on the getters; geraLinha writes the
 * delimited line of the record.
 */
package com.ats.efd.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.util.LeiauteArquivoFiscalUtil;

import java.io.Serializable;

public abstract class AbstractRegistroEFD implements Serializable {

	private static final long serialVersionUID = -6157021385734602201L;

	/**
	 * @return código do registro (campo REG), como "C100"
	 */
	public abstract String codigoRegistro();

	/**
	 * @return a linha do registro no arquivo, como "|C100|0|1|...|"
	 */
	public String geraLinha() {
		return LeiauteArquivoFiscalUtil.linhaDelimitada(codigoRegistro(), this);
	}

}
