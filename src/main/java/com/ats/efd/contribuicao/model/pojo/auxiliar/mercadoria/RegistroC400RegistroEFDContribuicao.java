/*
 * Record C400 of the EFD Contribuições: a fiscal printer (ECF) of the establishment. Its parent
 * record is the C010.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

/**
 * Holds one C400 line as four plain fields with no validation. Each stays null until set.
 */
public class RegistroC400RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {

	/**
	 * A fixed serial id keeps serialized instances compatible across recompilation while it stays
	 * unchanged.
	 */
	private static final long serialVersionUID = -4414663440024274095L;

	private String modelo;
	private String modeloEquipamento;
	private String numeroFabricacao;
	private Integer numeroCaixa;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_C400;
	}

	/**
	 * The model is a fixed two-character String, so a value like "02" keeps its leading zero.
	 */
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 2)
	public String getModelo() {
		return modelo;
	}

	public void setModelo(final String modelo) {
		this.modelo = modelo;
	}

	/**
	 * The equipment model and serial number declare variable widths of at most 20 and 21
	 * characters.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 20, posicaoInicial = 3)
	public String getModeloEquipamento() {
		return modeloEquipamento;
	}

	public void setModeloEquipamento(final String modeloEquipamento) {
		this.modeloEquipamento = modeloEquipamento;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 21, posicaoInicial = 4)
	public String getNumeroFabricacao() {
		return numeroFabricacao;
	}

	public void setNumeroFabricacao(final String numeroFabricacao) {
		this.numeroFabricacao = numeroFabricacao;
	}

	/**
	 * numeroCaixa is an Integer limited to three characters, so its values run up to 999. Any
	 * leading zero in the text, as in "007", is lost once it is held as 7.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 3, posicaoInicial = 5)
	public Integer getNumeroCaixa() {
		return numeroCaixa;
	}

	public void setNumeroCaixa(final Integer numeroCaixa) {
		this.numeroCaixa = numeroCaixa;
	}
}
