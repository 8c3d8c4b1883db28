/*
 * Record 51 of the Sintegra file: the IPI totals of a goods document.
 */
package com.ats.sintegra.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.sintegra.model.pojo.enumeration.TipoRegistroSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoSituacaoNotaFiscalSintegra;

import java.util.Date;

/**
 * The annotation sets type NOTA_FISCAL_IPI, so the identification passed to geraLinha is "51".
 * When sorted by RegistroSintegra.compareTo, these records follow the enum order: after
 * NOTA_FISCAL and before SUBSTITUICAO_TRIBUTARIA.
 */
@com.ats.sintegra.model.pojo.annotation.RegistroSintegra(TipoRegistroSintegra.NOTA_FISCAL_IPI)
public class NotaFiscalIpiSintegra extends DependenciaPessoaSintegra {

	private static final long serialVersionUID = -2931299134953522604L;

	private Date dataEmissaoRecebimento;
	private String serie;
	/**
	 * numero and cfop are ints with 6 and 4 columns and hold 0 until set. A number above 999999
	 * has more digits than its columns.
	 */
	private int numero;
	private int cfop;
	private double valorTotal;
	private double valorIPI;
	private double valorIsentaIPI;
	private double valorOutrasIPI;
	private String brancos;
	private TipoSituacaoNotaFiscalSintegra situacao;

	/**
	 * The first field declared here starts at column 31 and the next at 41, so this class declares
	 * nothing for columns 3 to 30 or for 39 and 40.
	 */
	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 31, posicaoFinal = 38)
	public Date getDataEmissaoRecebimento() {
		return dataEmissaoRecebimento;
	}

	public void setDataEmissaoRecebimento(final Date dataEmissaoRecebimento) {
		this.dataEmissaoRecebimento = dataEmissaoRecebimento;
	}

	@CampoArquivoFiscal(tamanho = 3, posicaoInicial = 41, posicaoFinal = 43)
	public String getSerie() {
		return serie;
	}

	public void setSerie(final String serie) {
		this.serie = serie;
	}

	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 44, posicaoFinal = 49)
	public int getNumero() {
		return numero;
	}

	public void setNumero(final int numero) {
		this.numero = numero;
	}

	@CampoArquivoFiscal(tamanho = 4, posicaoInicial = 50, posicaoFinal = 53)
	public int getCfop() {
		return cfop;
	}

	public void setCfop(final int cfop) {
		this.cfop = cfop;
	}

	/**
	 * The four amounts are doubles of 13 columns each, laid end to end from 54 to 105; for example
	 * 54 to 66 is 66 − 54 + 1 = 13. An unset amount is 0.0.
	 */
	@CampoArquivoFiscal(tamanho = 13, posicaoInicial = 54, posicaoFinal = 66)
	public double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(final double valorTotal) {
		this.valorTotal = valorTotal;
	}

	@CampoArquivoFiscal(tamanho = 13, posicaoInicial = 67, posicaoFinal = 79)
	public double getValorIPI() {
		return valorIPI;
	}

	public void setValorIPI(final double valorIPI) {
		this.valorIPI = valorIPI;
	}

	@CampoArquivoFiscal(tamanho = 13, posicaoInicial = 80, posicaoFinal = 92)
	public double getValorIsentaIPI() {
		return valorIsentaIPI;
	}

	public void setValorIsentaIPI(final double valorIsentaIPI) {
		this.valorIsentaIPI = valorIsentaIPI;
	}

	@CampoArquivoFiscal(tamanho = 13, posicaoInicial = 93, posicaoFinal = 105)
	public double getValorOutrasIPI() {
		return valorOutrasIPI;
	}

	public void setValorOutrasIPI(final double valorOutrasIPI) {
		this.valorOutrasIPI = valorOutrasIPI;
	}

	/**
	 * brancos is a String of 20 columns, from 106 to 125, and is null until set. It leaves column
	 * 126 to situacao.
	 */
	@CampoArquivoFiscal(tamanho = 20, posicaoInicial = 106, posicaoFinal = 125)
	public String getBrancos() {
		return brancos;
	}

	public void setBrancos(final String brancos) {
		this.brancos = brancos;
	}

	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 126, posicaoFinal = 126)
	public TipoSituacaoNotaFiscalSintegra getSituacao() {
		return situacao;
	}

	public void setSituacao(final TipoSituacaoNotaFiscalSintegra situacao) {
		this.situacao = situacao;
	}
}
