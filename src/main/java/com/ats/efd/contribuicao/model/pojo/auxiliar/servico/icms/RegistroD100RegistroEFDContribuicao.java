/*
 * Record D100 of the EFD Contribuições: a transport service document acquired, with the credit
 * totals.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.servico.icms;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;
import com.ats.efd.model.pojo.enumeration.IndicadorEmitenteEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorOperacaoEFD;
import com.ats.efd.model.pojo.enumeration.SituacaoDocumentoFiscalEFD;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Holds one D100 line as plain mutable state with no checks of its own. Each of its 22 data fields
 * is exposed through a getter that carries CampoArquivoFiscal, at positions 2 through 23 without
 * gaps. Setters store what they get, so size limits declared here are not enforced by this class.
 */
public class RegistroD100RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {

	/**
	 * Changing this value makes instances serialized before the change fail to deserialize.
	 */
	private static final long serialVersionUID = 2325421973013222011L;

	private IndicadorOperacaoEFD indicadorOperacao;
	private IndicadorEmitenteEFD indicadorEmitente;
	private String codigoParticipante;
	private String modelo;
	private SituacaoDocumentoFiscalEFD situacao;
	private String serie;
	private String subSerie;
	/**
	 * numeroDocumento is a boxed Long, so it may be null, and any leading zeros are lost once the
	 * number is stored.
	 */
	private Long numeroDocumento;
	private String chaveCTe;
	private Date dataEmissao;
	private Date dataAquisicao;
	/**
	 * tipoCTe is a boxed Integer and starts as null until it is set.
	 */
	private Integer tipoCTe;
	private String chaveCTeReferenciado;
	private BigDecimal valorTotal;
	private BigDecimal valorDesconto;
	private String indicadorFrete;
	private BigDecimal valorServico;
	private BigDecimal valorBaseIcms;
	private BigDecimal valorIcms;
	private BigDecimal valorNaoTributado;
	private String codigoInformacaoComplementar;
	private String codigoContaContabil;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		// REGISTRO_D100 sits between REGISTRO_C870 and REGISTRO_F100 in
		// TipoRegistroEFDContribuicao. That is the place this record takes when records are
		// ordered by that enum.
		return TipoRegistroEFDContribuicao.REGISTRO_D100;
	}

	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 2)
	public IndicadorOperacaoEFD getIndicadorOperacao() {
		return indicadorOperacao;
	}

	public void setIndicadorOperacao(final IndicadorOperacaoEFD indicadorOperacao) {
		this.indicadorOperacao = indicadorOperacao;
	}

	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 3)
	public IndicadorEmitenteEFD getIndicadorEmitente() {
		return indicadorEmitente;
	}

	public void setIndicadorEmitente(final IndicadorEmitenteEFD indicadorEmitente) {
		this.indicadorEmitente = indicadorEmitente;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 4)
	public String getCodigoParticipante() {
		return codigoParticipante;
	}

	public void setCodigoParticipante(final String codigoParticipante) {
		this.codigoParticipante = codigoParticipante;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 5)
	public String getModelo() {
		return modelo;
	}

	public void setModelo(final String modelo) {
		this.modelo = modelo;
	}

	/**
	 * situacao is an enum value, and the annotation gives it a size of 2 at position 6.
	 */
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 6)
	public SituacaoDocumentoFiscalEFD getSituacao() {
		return situacao;
	}

	public void setSituacao(final SituacaoDocumentoFiscalEFD situacao) {
		this.situacao = situacao;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 4, posicaoInicial = 7)
	public String getSerie() {
		return serie;
	}

	public void setSerie(final String serie) {
		this.serie = serie;
	}

	/**
	 * subSerie is capped at 3 characters, one less than serie at 4. A100 allows 20 for both.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 3, posicaoInicial = 8)
	public String getSubSerie() {
		return subSerie;
	}

	public void setSubSerie(final String subSerie) {
		this.subSerie = subSerie;
	}

	/**
	 * A tamanhoMaximo of 9 on a Long means the largest number that fits is 999999999. A ten-digit
	 * number such as 1000000000 exceeds the declared size.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 9, posicaoInicial = 9)
	public Long getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(final Long numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	/**
	 * Both the CT-e key here and the referenced key at position 14 declare tamanho 44, so the same
	 * length rule applies to both.
	 */
	@CampoArquivoFiscal(tamanho = 44, posicaoInicial = 10)
	public String getChaveCTe() {
		return chaveCTe;
	}

	public void setChaveCTe(final String chaveCTe) {
		this.chaveCTe = chaveCTe;
	}

	/**
	 * Both dates declare tamanho 8, at positions 11 and 12. dataAquisicao is a separate value from
	 * dataEmissao and is not derived from it.
	 */
	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 11)
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(final Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 12)
	public Date getDataAquisicao() {
		return dataAquisicao;
	}

	public void setDataAquisicao(final Date dataAquisicao) {
		this.dataAquisicao = dataAquisicao;
	}

	/**
	 * A tamanho of 1 leaves room for one digit, 0 to 9. A value such as 10 would not fit.
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 13)
	public Integer getTipoCTe() {
		return tipoCTe;
	}

	public void setTipoCTe(final Integer tipoCTe) {
		this.tipoCTe = tipoCTe;
	}

	@CampoArquivoFiscal(tamanho = 44, posicaoInicial = 14)
	public String getChaveCTeReferenciado() {
		return chaveCTeReferenciado;
	}

	public void setChaveCTeReferenciado(final String chaveCTeReferenciado) {
		this.chaveCTeReferenciado = chaveCTeReferenciado;
	}

	/**
	 * Every money field of this record (positions 15, 16 and 18 to 21) declares two decimals. Each
	 * is a BigDecimal that stays null until set.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 15)
	public BigDecimal getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(final BigDecimal valorTotal) {
		this.valorTotal = valorTotal;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 16)
	public BigDecimal getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(final BigDecimal valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	/**
	 * indicadorFrete is a plain String, not an enum. Nothing in this class restricts it to one
	 * character or to a set of codes, whatever tamanho declares.
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 17)
	public String getIndicadorFrete() {
		return indicadorFrete;
	}

	public void setIndicadorFrete(final String indicadorFrete) {
		this.indicadorFrete = indicadorFrete;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 18)
	public BigDecimal getValorServico() {
		return valorServico;
	}

	public void setValorServico(final BigDecimal valorServico) {
		this.valorServico = valorServico;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 19)
	public BigDecimal getValorBaseIcms() {
		return valorBaseIcms;
	}

	public void setValorBaseIcms(final BigDecimal valorBaseIcms) {
		this.valorBaseIcms = valorBaseIcms;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 20)
	public BigDecimal getValorIcms() {
		return valorIcms;
	}

	public void setValorIcms(final BigDecimal valorIcms) {
		this.valorIcms = valorIcms;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 21)
	public BigDecimal getValorNaoTributado() {
		return valorNaoTributado;
	}

	public void setValorNaoTributado(final BigDecimal valorNaoTributado) {
		this.valorNaoTributado = valorNaoTributado;
	}

	/**
	 * The complementary information code is capped at 6 characters and the ledger account at 255.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 6, posicaoInicial = 22)
	public String getCodigoInformacaoComplementar() {
		return codigoInformacaoComplementar;
	}

	public void setCodigoInformacaoComplementar(final String codigoInformacaoComplementar) {
		this.codigoInformacaoComplementar = codigoInformacaoComplementar;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 255, posicaoInicial = 23)
	public String getCodigoContaContabil() {
		return codigoContaContabil;
	}

	public void setCodigoContaContabil(final String codigoContaContabil) {
		this.codigoContaContabil = codigoContaContabil;
	}
}
