/*
 * Record 60R of the Sintegra file: the monthly sales of a product on the fiscal printers; the
 * month is written as MMyyyy.
 */
package com.ats.sintegra.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.sintegra.model.pojo.enumeration.TipoRegistroSintegra;

/**
 * The annotation ties this class to CUPOM_FISCAL_RESUMO_MENSAL for the parser. The fields run
 * without gaps from column 4 to column 126, with each tamanho equal to posicaoFinal -
 * posicaoInicial + 1.
 */
@com.ats.sintegra.model.pojo.annotation.RegistroSintegra(TipoRegistroSintegra.CUPOM_FISCAL_RESUMO_MENSAL)
public class CupomFiscalResumoMensalSintegra extends RegistroSintegra {

	private static final long serialVersionUID = -2507595064311415214L;

	/**
	 * mesAno is a String, not a Date, so the caller must hand in the six characters already
	 * formatted. No conversion happens here.
	 */
	private String mesAno;
	private String codigoProduto;
	private double quantidade;
	private double valor;
	private double baseICMS;
	private String situacaoTributaria;
	private String brancos;

	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 4, posicaoFinal = 9)
	public String getMesAno() {
		return mesAno;
	}

	public void setMesAno(final String mesAno) {
		this.mesAno = mesAno;
	}

	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 10, posicaoFinal = 23)
	public String getCodigoProduto() {
		return codigoProduto;
	}

	public void setCodigoProduto(final String codigoProduto) {
		this.codigoProduto = codigoProduto;
	}

	/**
	 * Only quantidade sets decimais = 3 in this record.
	 */
	@CampoArquivoFiscal(tamanho = 13, posicaoInicial = 24, posicaoFinal = 36, decimais = 3)
	public double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(final double quantidade) {
		this.quantidade = quantidade;
	}

	@CampoArquivoFiscal(tamanho = 16, posicaoInicial = 37, posicaoFinal = 52)
	public double getValor() {
		return valor;
	}

	public void setValor(final double valor) {
		this.valor = valor;
	}

	@CampoArquivoFiscal(tamanho = 16, posicaoInicial = 53, posicaoFinal = 68)
	public double getBaseICMS() {
		return baseICMS;
	}

	public void setBaseICMS(final double baseICMS) {
		this.baseICMS = baseICMS;
	}

	/**
	 * Unlike 60D, this record has no ICMS value field. After the four columns of tax situation,
	 * the 54-column filler runs to column 126.
	 */
	@CampoArquivoFiscal(tamanho = 4, posicaoInicial = 69, posicaoFinal = 72)
	public String getSituacaoTributaria() {
		return situacaoTributaria;
	}

	public void setSituacaoTributaria(final String situacaoTributaria) {
		this.situacaoTributaria = situacaoTributaria;
	}

	@CampoArquivoFiscal(tamanho = 54, posicaoInicial = 73, posicaoFinal = 126)
	public String getBrancos() {
		return brancos;
	}

	public void setBrancos(final String brancos) {
		this.brancos = brancos;
	}
}
