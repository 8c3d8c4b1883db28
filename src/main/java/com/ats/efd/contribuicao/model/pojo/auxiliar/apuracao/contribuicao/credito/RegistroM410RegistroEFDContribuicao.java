/*
 * Record M410 of the EFD Contribuições: PIS revenue not taxed or exempt of one nature of revenue.
 * Its parent record totals the CST.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.apuracao.contribuicao.credito;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

import java.math.BigDecimal;

/**
 * There is one record per nature of revenue under its CST parent, linked through registroPai; this
 * class holds no CST of its own.
 */
public class RegistroM410RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {

	private static final long serialVersionUID = 3405094562758468920L;

	private String codigoNaturezaReceita;
	private BigDecimal totalReceitaBruta;
	private String codigoCTA;
	private String descricaoComplementar;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		// The ordinal of this constant decides where insereRegistros places the record among the
		// others.
		return TipoRegistroEFDContribuicao.REGISTRO_M410;
	}

	/**
	 * Kept as a String of three characters so that leading zeros of the code survive; positions
	 * start at 2 because geraLinha writes the record code.
	 */
	@CampoArquivoFiscal(tamanho = 3, posicaoInicial = 2)
	public String getCodigoNaturezaReceita() {
		return codigoNaturezaReceita;
	}

	public void setCodigoNaturezaReceita(final String codigoNaturezaReceita) {
		this.codigoNaturezaReceita = codigoNaturezaReceita;
	}

	/**
	 * This is the amount of this nature alone; the parent's totalReceitaBruta is set separately
	 * and is not derived here.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 3)
	public BigDecimal getTotalReceitaBruta() {
		return totalReceitaBruta;
	}

	public void setTotalReceitaBruta(final BigDecimal totalReceitaBruta) {
		this.totalReceitaBruta = totalReceitaBruta;
	}

	/**
	 * Account code, declared with at most 255 characters.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 255, posicaoInicial = 4)
	public String getCodigoCTA() {
		return codigoCTA;
	}

	public void setCodigoCTA(final String codigoCTA) {
		this.codigoCTA = codigoCTA;
	}

	/**
	 * Declared with no size or decimals.
	 */
	@CampoArquivoFiscal(posicaoInicial = 5)
	public String getDescricaoComplementar() {
		return descricaoComplementar;
	}

	public void setDescricaoComplementar(final String descricaoComplementar) {
		this.descricaoComplementar = descricaoComplementar;
	}
}
