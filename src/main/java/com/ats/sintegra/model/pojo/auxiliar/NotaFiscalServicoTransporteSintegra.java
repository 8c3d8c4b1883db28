/*
 * Record 70 of the Sintegra file: a transport document (conhecimento, CT-e) with its ICMS totals.
 * The direction of the document is kept for the generation and is not a field of the line.
 */
package com.ats.sintegra.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.sintegra.model.pojo.enumeration.TipoCifFobOutrosSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoModeloDocumentoFiscalSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoMovimentoSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoRegistroSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoSituacaoNotaFiscalSintegra;

import java.util.Date;

/**
 * The type NOTA_FISCAL_SERVICO_TRANSPORTE gives identification "70". In the enum order used by
 * compareTo, these records sort after the three 60 types (D, I, R) and before CODIGO_PRODUTO.
 */
@com.ats.sintegra.model.pojo.annotation.RegistroSintegra(TipoRegistroSintegra.NOTA_FISCAL_SERVICO_TRANSPORTE)
public class NotaFiscalServicoTransporteSintegra extends DependenciaPessoaSintegra {

	private static final long serialVersionUID = 668312632783458353L;

	/**
	 * This field is null in a new instance. TipoMovimentoSintegra values carry the codes "E" and
	 * "S" through getValorArquivoFiscal, but getTipoMovimento declares no column.
	 */
	private TipoMovimentoSintegra tipoMovimento;
	private Date dataEmissaoUtilizacao;
	private TipoModeloDocumentoFiscalSintegra modelo;
	private String serie;
	private String subSerie;
	private int numero;
	/**
	 * The field and accessors are named CFOP in capitals. Because JavaBeans keeps a name whose
	 * first two letters are capitals, the bean property is "CFOP", not "cfop" as in
	 * NotaFiscalSintegra.
	 */
	private int CFOP;
	private double total;
	private double baseICMS;
	private double valorICMS;
	private double valorIsenta;
	private double valorOutras;
	private TipoCifFobOutrosSintegra cfo;
	private TipoSituacaoNotaFiscalSintegra situacao;

	public TipoMovimentoSintegra getTipoMovimento() {
		return tipoMovimento;
	}

	public void setTipoMovimento(final TipoMovimentoSintegra tipoMovimento) {
		this.tipoMovimento = tipoMovimento;
	}

	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 31, posicaoFinal = 38)
	public Date getDataEmissaoUtilizacao() {
		return dataEmissaoUtilizacao;
	}

	public void setDataEmissaoUtilizacao(final Date dataEmissaoUtilizacao) {
		this.dataEmissaoUtilizacao = dataEmissaoUtilizacao;
	}

	/**
	 * Columns 41 to 45 are split differently from record 50: modelo takes 41 to 42, serie only
	 * column 43 and subSerie 44 to 45. A serie longer than one character therefore exceeds its
	 * width. Modelo codes such as "57" for CONHECIMENTO_TRANSPORTE_ELETRONICO have two characters,
	 * matching tamanho 2.
	 */
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 41, posicaoFinal = 42)
	public TipoModeloDocumentoFiscalSintegra getModelo() {
		return modelo;
	}

	public void setModelo(final TipoModeloDocumentoFiscalSintegra modelo) {
		this.modelo = modelo;
	}

	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 43, posicaoFinal = 43)
	public String getSerie() {
		return serie;
	}

	public void setSerie(final String serie) {
		this.serie = serie;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 44, posicaoFinal = 45)
	public String getSubSerie() {
		return subSerie;
	}

	public void setSubSerie(final String subSerie) {
		this.subSerie = subSerie;
	}

	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 46, posicaoFinal = 51)
	public int getNumero() {
		return numero;
	}

	public void setNumero(final int numero) {
		this.numero = numero;
	}

	@CampoArquivoFiscal(tamanho = 4, posicaoInicial = 52, posicaoFinal = 55)
	public int getCFOP() {
		return CFOP;
	}

	public void setCFOP(final int CFOP) {
		this.CFOP = CFOP;
	}

	/**
	 * The total takes 13 columns, 56 to 68. The four ICMS amounts after it take 14 each (69 to 82
	 * is 82 − 69 + 1 = 14) and end at column 124; an unset amount is 0.0.
	 */
	@CampoArquivoFiscal(tamanho = 13, posicaoInicial = 56, posicaoFinal = 68)
	public double getTotal() {
		return total;
	}

	public void setTotal(final double total) {
		this.total = total;
	}

	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 69, posicaoFinal = 82)
	public double getBaseICMS() {
		return baseICMS;
	}

	public void setBaseICMS(final double baseICMS) {
		this.baseICMS = baseICMS;
	}

	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 83, posicaoFinal = 96)
	public double getValorICMS() {
		return valorICMS;
	}

	public void setValorICMS(final double valorICMS) {
		this.valorICMS = valorICMS;
	}

	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 97, posicaoFinal = 110)
	public double getValorIsenta() {
		return valorIsenta;
	}

	public void setValorIsenta(final double valorIsenta) {
		this.valorIsenta = valorIsenta;
	}

	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 111, posicaoFinal = 124)
	public double getValorOutras() {
		return valorOutras;
	}

	public void setValorOutras(final double valorOutras) {
		this.valorOutras = valorOutras;
	}

	/**
	 * cfo codes have one character each (OUTRO "0", CIF "1", FOB "2") and fit column 125. situacao
	 * then fills column 126, the last of the line.
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 125, posicaoFinal = 125)
	public TipoCifFobOutrosSintegra getCfo() {
		return cfo;
	}

	public void setCfo(final TipoCifFobOutrosSintegra cfo) {
		this.cfo = cfo;
	}

	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 126, posicaoFinal = 126)
	public TipoSituacaoNotaFiscalSintegra getSituacao() {
		return situacao;
	}

	public void setSituacao(final TipoSituacaoNotaFiscalSintegra situacao) {
		this.situacao = situacao;
	}
}
