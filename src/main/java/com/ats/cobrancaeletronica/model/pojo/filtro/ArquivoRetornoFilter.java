/*
 * The return file sent by a bank to be processed: the bank, the file's bytes and its layout.
 */
package com.ats.cobrancaeletronica.model.pojo.filtro;

import com.ats.basico.model.pojo.Banco;
import com.ats.cobrancaeletronica.model.pojo.enumeration.ModeloArquivoRetorno;

import java.io.Serializable;

public class ArquivoRetornoFilter implements Serializable {

	private static final long serialVersionUID = -5553283624014548733L;

	/**
	 * The bank whose layout the file is read with.
	 */
	private Banco banco;

	/**
	 * The file's bytes as received, with no decoding done here.
	 */
	private byte[] arquivoRetorno;

	/**
	 * CNAB240 or CNAB400, the record lengths of 240 or 400 positions.
	 */
	private ModeloArquivoRetorno modeloArquivo;

	public Banco getBanco() {
		return banco;
	}

	public void setBanco(Banco banco) {
		this.banco = banco;
	}

	public byte[] getArquivoRetorno() {
		return arquivoRetorno;
	}

	public void setArquivoRetorno(byte[] arquivoRetorno) {
		this.arquivoRetorno = arquivoRetorno;
	}

	public ModeloArquivoRetorno getModeloArquivo() {
		return modeloArquivo;
	}

	public void setModeloArquivo(ModeloArquivoRetorno modeloArquivo) {
		this.modeloArquivo = modeloArquivo;
	}

}
