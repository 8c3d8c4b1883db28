/*
 * Record C010 of the EFD Contribuições: opens the goods documents of an establishment, with how
 * its NF-e and ECF contributions are assessed.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.IndicadorApuracaoContribuicaoCreditoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

/**
 * Holds the two fields of one C010 line as mutable state, with no validation in the setters.
 */
public class RegistroC010RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {

	private static final long serialVersionUID = -2451118951992559808L;

	private String cnpj;
	private IndicadorApuracaoContribuicaoCreditoEFDContribuicao indicadorApuracaoContribuicaoCredito;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		// Binds the class to the C010 constant of the record-type enum.
		return TipoRegistroEFDContribuicao.REGISTRO_C010;
	}

	/**
	 * The CNPJ is fixed at fourteen characters and held as a String, so leading zeros survive,
	 * which a numeric type would drop.
	 */
	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 2)
	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(final String cnpj) {
		this.cnpj = cnpj;
	}

	/**
	 * The assessment indicator is an enum, written in a one-character slot at position 3.
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 3)
	public IndicadorApuracaoContribuicaoCreditoEFDContribuicao getIndicadorApuracaoContribuicaoCredito() {
		return indicadorApuracaoContribuicaoCredito;
	}

	public void setIndicadorApuracaoContribuicaoCredito(final IndicadorApuracaoContribuicaoCreditoEFDContribuicao indicadorApuracaoContribuicaoCredito) {
		this.indicadorApuracaoContribuicaoCredito = indicadorApuracaoContribuicaoCredito;
	}
}
