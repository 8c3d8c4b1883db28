/*
 * Opening record 0001 of block 0 of the SPED fiscal file: whether the block carries data.
 */
package com.ats.efd.model.pojo.auxiliar.abertura;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;

/**
 * The record carries a single field after the code, at position 2. Its line is therefore the code
 * followed by one character from TipoIndicadorMovimentoEFD.
 */
public class Registro0001RegistroEFD extends AbstractRegistroEFD {

	private static final long serialVersionUID = -3323014087237370790L;

	/**
	 * The indicator stays null until a generation step sets it, since nothing in this class gives
	 * it a default.
	 */
	private TipoIndicadorMovimentoEFD indicadorMovimento;

	@Override
	public String codigoRegistro() {
		return "0001";
	}

	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 2)
	public TipoIndicadorMovimentoEFD getIndicadorMovimento() {
		return indicadorMovimento;
	}

	public void setIndicadorMovimento(final TipoIndicadorMovimentoEFD indicadorMovimento) {
		this.indicadorMovimento = indicadorMovimento;
	}
}
