/*
 * Record 60D of the Sintegra file: the daily sales of a product on a fiscal printer.
 */
package com.ats.sintegra.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.sintegra.model.pojo.enumeration.TipoRegistroSintegra;

import java.util.Date;

/**
 * The annotation ties this class to CUPOM_FISCAL_RESUMO_DIARIO for the parser. The fields run
 * without gaps from column 4 to column 126, with each tamanho equal to posicaoFinal -
 * posicaoInicial + 1.
 */
@com.ats.sintegra.model.pojo.annotation.RegistroSintegra(TipoRegistroSintegra.CUPOM_FISCAL_RESUMO_DIARIO)
public class CupomFiscalResumoDiarioSintegra extends RegistroSintegra {

	private static final long serialVersionUID = 2813224578239701225L;

	private Date dataEmissao;
	private String numeroSerie;
	private String codigoProduto;
	private double quantidade;
	private double valor;
	private double baseICMS;
	private String situacaoTributaria;
	private double valorICMS;
	private String brancos;

	/**
	 * Columns 4 to 31 hold the date and series exactly as in record 60I. After them this record
	 * has no model, order or item number and goes straight to the product code in column 32.
	 */
	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 4, posicaoFinal = 11)
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(final Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	@CampoArquivoFiscal(tamanho = 20, posicaoInicial = 12, posicaoFinal = 31)
	public String getNumeroSerie() {
		return numeroSerie;
	}

	public void setNumeroSerie(final String numeroSerie) {
		this.numeroSerie = numeroSerie;
	}

	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 32, posicaoFinal = 45)
	public String getCodigoProduto() {
		return codigoProduto;
	}

	public void setCodigoProduto(final String codigoProduto) {
		this.codigoProduto = codigoProduto;
	}

	/**
	 * Only quantidade sets decimais = 3, giving its 13 columns three decimal places. The value
	 * fields keep the annotation's default.
	 */
	@CampoArquivoFiscal(tamanho = 13, posicaoInicial = 46, posicaoFinal = 58, decimais = 3)
	public double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(final double quantidade) {
		this.quantidade = quantidade;
	}

	/**
	 * valor and baseICMS take 16 columns each, wider than the 13 and 12 columns of the unit value
	 * and base in 60I, because they hold a day's totals.
	 */
	@CampoArquivoFiscal(tamanho = 16, posicaoInicial = 59, posicaoFinal = 74)
	public double getValor() {
		return valor;
	}

	public void setValor(final double valor) {
		this.valor = valor;
	}

	@CampoArquivoFiscal(tamanho = 16, posicaoInicial = 75, posicaoFinal = 90)
	public double getBaseICMS() {
		return baseICMS;
	}

	public void setBaseICMS(final double baseICMS) {
		this.baseICMS = baseICMS;
	}

	@CampoArquivoFiscal(tamanho = 4, posicaoInicial = 91, posicaoFinal = 94)
	public String getSituacaoTributaria() {
		return situacaoTributaria;
	}

	public void setSituacaoTributaria(final String situacaoTributaria) {
		this.situacaoTributaria = situacaoTributaria;
	}

	@CampoArquivoFiscal(tamanho = 13, posicaoInicial = 95, posicaoFinal = 107)
	public double getValorICMS() {
		return valorICMS;
	}

	public void setValorICMS(final double valorICMS) {
		this.valorICMS = valorICMS;
	}

	/**
	 * This 19-column filler ends the record at column 126.
	 */
	@CampoArquivoFiscal(tamanho = 19, posicaoInicial = 108, posicaoFinal = 126)
	public String getBrancos() {
		return brancos;
	}

	public void setBrancos(final String brancos) {
		this.brancos = brancos;
	}
}
