/*
 * Record M605 of the EFD Contribuições: the COFINS to pay of the period by revenue code, with
 * the field of M600 it details.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.apuracao.contribuicao.credito;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

import java.math.BigDecimal;

/**
 * A child of M600 linked through registroPai; each instance carries one revenue code and its
 * amount.
 */
public class RegistroM605RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {

	private static final long serialVersionUID = 2490008182690014222L;

	private String numCampo;
	private String codigoReceita;
	private BigDecimal valorDebito;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		// The ordinal of this constant decides where insereRegistros puts the record.
		return TipoRegistroEFDContribuicao.REGISTRO_M605;
	}

	/**
	 * Held as a String with no size declared; it names the M600 field that this record details.
	 */
	@CampoArquivoFiscal(posicaoInicial = 2)
	public String getNumCampo() {
		return numCampo;
	}

	public void setNumCampo(final String numCampo) {
		this.numCampo = numCampo;
	}

	/**
	 * Also a String with no size declared, so any formatting of the code is up to whoever sets it.
	 */
	@CampoArquivoFiscal(posicaoInicial = 3)
	public String getCodigoReceita() {
		return codigoReceita;
	}

	public void setCodigoReceita(final String codigoReceita) {
		this.codigoReceita = codigoReceita;
	}

	/**
	 * The only amount of the record, with two decimals.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 4)
	public BigDecimal getValorDebito() {
		return valorDebito;
	}

	public void setValorDebito(final BigDecimal valorDebito) {
		this.valorDebito = valorDebito;
	}
}
