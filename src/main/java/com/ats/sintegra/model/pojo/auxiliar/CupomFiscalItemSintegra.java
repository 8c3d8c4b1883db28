/*
 * Record 60I of the Sintegra file: an item of a fiscal coupon.
 */
package com.ats.sintegra.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.sintegra.model.pojo.enumeration.TipoRegistroSintegra;

import java.util.Date;

/**
 * The annotation ties this class to CUPOM_FISCAL_ITEM, so the parser builds it for those lines.
 * The fields start at column 4, leaving columns 1 to 3 to the record identification, and run
 * without gaps to column 126.
 */
@com.ats.sintegra.model.pojo.annotation.RegistroSintegra(TipoRegistroSintegra.CUPOM_FISCAL_ITEM)
public class CupomFiscalItemSintegra extends RegistroSintegra {

	private static final long serialVersionUID = 3874819992504553171L;

	private Date dataEmissao;
	private String numeroSerie;
	private String modelo;
	private int numeroOrdem;
	private int numeroItem;
	private String codigoProduto;
	private double quantidade;
	private double valorUnitario;
	private double baseICMS;
	private String situacaoTributaria;
	private double valorICMS;
	private String brancos;

	/**
	 * Each field's tamanho equals posicaoFinal minus posicaoInicial plus one, here 11 - 4 + 1 = 8.
	 * When a field is moved or resized, both positions and the following fields must shift with
	 * it, because each field begins right after the previous one.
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

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 32, posicaoFinal = 33)
	public String getModelo() {
		return modelo;
	}

	public void setModelo(final String modelo) {
		this.modelo = modelo;
	}

	/**
	 * numeroOrdem and numeroItem are ints written in 6 and 3 columns, so the widths hold at most
	 * 999999 and 999.
	 */
	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 34, posicaoFinal = 39)
	public int getNumeroOrdem() {
		return numeroOrdem;
	}

	public void setNumeroOrdem(final int numeroOrdem) {
		this.numeroOrdem = numeroOrdem;
	}

	@CampoArquivoFiscal(tamanho = 3, posicaoInicial = 40, posicaoFinal = 42)
	public int getNumeroItem() {
		return numeroItem;
	}

	public void setNumeroItem(final int numeroItem) {
		this.numeroItem = numeroItem;
	}

	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 43, posicaoFinal = 56)
	public String getCodigoProduto() {
		return codigoProduto;
	}

	public void setCodigoProduto(final String codigoProduto) {
		this.codigoProduto = codigoProduto;
	}

	/**
	 * Only quantidade declares decimais = 3 in this record, so its 13 columns carry three decimal
	 * places. The other double fields keep the annotation's default for decimals.
	 */
	@CampoArquivoFiscal(tamanho = 13, posicaoInicial = 57, posicaoFinal = 69, decimais = 3)
	public double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(final double quantidade) {
		this.quantidade = quantidade;
	}

	@CampoArquivoFiscal(tamanho = 13, posicaoInicial = 70, posicaoFinal = 82)
	public double getValorUnitario() {
		return valorUnitario;
	}

	public void setValorUnitario(final double valorUnitario) {
		this.valorUnitario = valorUnitario;
	}

	/**
	 * baseICMS and valorICMS take 12 columns each, one less than quantidade and valorUnitario.
	 */
	@CampoArquivoFiscal(tamanho = 12, posicaoInicial = 83, posicaoFinal = 94)
	public double getBaseICMS() {
		return baseICMS;
	}

	public void setBaseICMS(final double baseICMS) {
		this.baseICMS = baseICMS;
	}

	@CampoArquivoFiscal(tamanho = 4, posicaoInicial = 95, posicaoFinal = 98)
	public String getSituacaoTributaria() {
		return situacaoTributaria;
	}

	public void setSituacaoTributaria(final String situacaoTributaria) {
		this.situacaoTributaria = situacaoTributaria;
	}

	@CampoArquivoFiscal(tamanho = 12, posicaoInicial = 99, posicaoFinal = 110)
	public double getValorICMS() {
		return valorICMS;
	}

	public void setValorICMS(final double valorICMS) {
		this.valorICMS = valorICMS;
	}

	/**
	 * This closing filler takes the record to column 126, the same end as records 60D, 60R and 11.
	 */
	@CampoArquivoFiscal(tamanho = 16, posicaoInicial = 111, posicaoFinal = 126)
	public String getBrancos() {
		return brancos;
	}

	public void setBrancos(final String brancos) {
		this.brancos = brancos;
	}
}
