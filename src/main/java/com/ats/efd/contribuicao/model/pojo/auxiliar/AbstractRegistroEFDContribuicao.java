/*
 * Base of the records of the EFD Contribuições. Each record names its type (the code of field
 * REG) and declares its fields through CampoArquivoFiscal on the getters; geraLinha writes the
 * delimited line of the record. registroPai links a child record to the record it belongs to (a
 * C170 to its C100, a C100 to its C010), which the assessment reads; it is not a field of the file.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.util.LeiauteArquivoFiscalUtil;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

import java.io.Serializable;

public abstract class AbstractRegistroEFDContribuicao implements Serializable {

	private static final long serialVersionUID = -1720339950542330561L;

	private AbstractRegistroEFDContribuicao registroPai;

	/**
	 * @return o tipo do registro
	 */
	public abstract TipoRegistroEFDContribuicao tipoRegistro();

	/**
	 * @return a linha do registro no arquivo, como "|M200|...|"
	 */
	public String geraLinha() {
		return LeiauteArquivoFiscalUtil.linhaDelimitada(tipoRegistro().getCodigo(), this);
	}

	public AbstractRegistroEFDContribuicao getRegistroPai() {
		return registroPai;
	}

	public void setRegistroPai(final AbstractRegistroEFDContribuicao registroPai) {
		this.registroPai = registroPai;
	}

}
