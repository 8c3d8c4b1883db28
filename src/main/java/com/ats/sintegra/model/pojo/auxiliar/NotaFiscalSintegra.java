/*
 * Record 50 of the Sintegra file: a goods document (NF, NF-e, producer note) with its ICMS
 * totals. The direction of the document is kept for the generation and is not a field of the
 * line.
 */
package com.ats.sintegra.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.sintegra.model.pojo.enumeration.TipoEmitenteNotaFiscalSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoModeloDocumentoFiscalSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoMovimentoSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoRegistroSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoSituacaoNotaFiscalSintegra;

import java.util.Date;

/**
 * NOTA_FISCAL is the third constant of TipoRegistroSintegra, so after MESTRE and
 * DADOS_COMPLEMENTARES these records come first among the documents when sorted by compareTo.
 * Their identification is "50".
 */
@com.ats.sintegra.model.pojo.annotation.RegistroSintegra(TipoRegistroSintegra.NOTA_FISCAL)
public class NotaFiscalSintegra extends DependenciaPessoaSintegra {

	private static final long serialVersionUID = -2377233172136156119L;

	/**
	 * This field starts null and has no declared column, so setting it changes nothing in the
	 * annotated layout below.
	 */
	private TipoMovimentoSintegra tipoMovimento;
	private Date dataEmissaoRecebimento;
	private TipoModeloDocumentoFiscalSintegra modelo;
	private String serie;
	/**
	 * numero is an int of 6 columns and cfop an int of 4; both are 0 when never set.
	 */
	private int numero;
	private int cfop;
	private TipoEmitenteNotaFiscalSintegra emitente;
	private double valorTotal;
	private double baseICMS;
	private double valorICMS;
	private double valorIsenta;
	private double valorOutras;
	private double aliquota;
	private TipoSituacaoNotaFiscalSintegra situacao;

	public TipoMovimentoSintegra getTipoMovimento() {
		return tipoMovimento;
	}

	public void setTipoMovimento(final TipoMovimentoSintegra tipoMovimento) {
		this.tipoMovimento = tipoMovimento;
	}

	/**
	 * The date occupies columns 31 to 38 and modelo starts at 41, so columns 39 and 40 have no
	 * field in this class.
	 */
	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 31, posicaoFinal = 38)
	public Date getDataEmissaoRecebimento() {
		return dataEmissaoRecebimento;
	}

	public void setDataEmissaoRecebimento(final Date dataEmissaoRecebimento) {
		this.dataEmissaoRecebimento = dataEmissaoRecebimento;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 41, posicaoFinal = 42)
	public TipoModeloDocumentoFiscalSintegra getModelo() {
		return modelo;
	}

	public void setModelo(final TipoModeloDocumentoFiscalSintegra modelo) {
		this.modelo = modelo;
	}

	/**
	 * serie has three columns here, 43 to 45, whereas record 70 gives serie one column and
	 * subSerie two.
	 */
	@CampoArquivoFiscal(tamanho = 3, posicaoInicial = 43, posicaoFinal = 45)
	public String getSerie() {
		return serie;
	}

	public void setSerie(final String serie) {
		this.serie = serie;
	}

	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 46, posicaoFinal = 51)
	public int getNumero() {
		return numero;
	}

	public void setNumero(final int numero) {
		this.numero = numero;
	}

	@CampoArquivoFiscal(tamanho = 4, posicaoInicial = 52, posicaoFinal = 55)
	public int getCfop() {
		return cfop;
	}

	public void setCfop(final int cfop) {
		this.cfop = cfop;
	}

	/**
	 * emitente is "P" for PROPRIO or "T" for TERCEIROS in the single column 56, which is why
	 * valorTotal starts at 57.
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 56, posicaoFinal = 56)
	public TipoEmitenteNotaFiscalSintegra getEmitente() {
		return emitente;
	}

	public void setEmitente(final TipoEmitenteNotaFiscalSintegra emitente) {
		this.emitente = emitente;
	}

	/**
	 * Five amounts of 13 columns each lie end to end from 57 to 121, since 57 + 5 × 13 − 1 = 121.
	 * An unset amount is 0.0.
	 */
	@CampoArquivoFiscal(tamanho = 13, posicaoInicial = 57, posicaoFinal = 69)
	public double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(final double valorTotal) {
		this.valorTotal = valorTotal;
	}

	@CampoArquivoFiscal(tamanho = 13, posicaoInicial = 70, posicaoFinal = 82)
	public double getBaseICMS() {
		return baseICMS;
	}

	public void setBaseICMS(final double baseICMS) {
		this.baseICMS = baseICMS;
	}

	@CampoArquivoFiscal(tamanho = 13, posicaoInicial = 83, posicaoFinal = 95)
	public double getValorICMS() {
		return valorICMS;
	}

	public void setValorICMS(final double valorICMS) {
		this.valorICMS = valorICMS;
	}

	@CampoArquivoFiscal(tamanho = 13, posicaoInicial = 96, posicaoFinal = 108)
	public double getValorIsenta() {
		return valorIsenta;
	}

	public void setValorIsenta(final double valorIsenta) {
		this.valorIsenta = valorIsenta;
	}

	@CampoArquivoFiscal(tamanho = 13, posicaoInicial = 109, posicaoFinal = 121)
	public double getValorOutras() {
		return valorOutras;
	}

	public void setValorOutras(final double valorOutras) {
		this.valorOutras = valorOutras;
	}

	/**
	 * aliquota is a double like the amounts, yet it gets only four columns, 122 to 125.
	 */
	@CampoArquivoFiscal(tamanho = 4, posicaoInicial = 122, posicaoFinal = 125)
	public double getAliquota() {
		return aliquota;
	}

	public void setAliquota(final double aliquota) {
		this.aliquota = aliquota;
	}

	/**
	 * Column 126, the last of TAMANHO_LINHA, holds situacao.
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 126, posicaoFinal = 126)
	public TipoSituacaoNotaFiscalSintegra getSituacao() {
		return situacao;
	}

	public void setSituacao(final TipoSituacaoNotaFiscalSintegra situacao) {
		this.situacao = situacao;
	}
}
