/*
 * Record C100 of the EFD Contribuições: a goods document (NF, NF-e) with its totals. Its parent
 * record is the C010 of the establishment.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.IndicadorPagamentoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;
import com.ats.efd.model.pojo.enumeration.IndicadorEmitenteEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorOperacaoEFD;
import com.ats.efd.model.pojo.enumeration.SituacaoDocumentoFiscalEFD;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Holds one C100 document header as mutable state. Its 28 annotated getters take positions 2 to
 * 29, each backed by its own field, none derived from another and none checked when set.
 */
public class RegistroC100RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {

	/**
	 * Changing this number stops instances serialized under the old number from being read back.
	 */
	private static final long serialVersionUID = -4463146347744223798L;

	/**
	 * The operation, issuer, situation and payment indicators are enums. The freight indicator at
	 * position 17 is a plain String.
	 */
	private IndicadorOperacaoEFD indicadorOperacao;
	private IndicadorEmitenteEFD indicadorEmitente;
	private String codigoParticipante;
	private String modelo;
	private SituacaoDocumentoFiscalEFD situacao;
	private String serie;
	/**
	 * The document number is a Long, so leading zeros are not kept. Its annotation gives a maximum
	 * of nine.
	 */
	private Long numeroDocumento;
	private String chaveNFe;
	/**
	 * Both dates are java.util.Date objects, passed through by reference with no copy. Mutating
	 * the caller's object afterwards changes this record.
	 */
	private Date dataEmissao;
	private Date dataEntradaSaida;
	private BigDecimal valorTotal;
	private IndicadorPagamentoEFDContribuicao indicadorPagamento;
	private BigDecimal valorDesconto;
	private BigDecimal valorAbatimentoNaoTributado;
	private BigDecimal totalMercadorias;
	private String indicadorFrete;
	private BigDecimal valorFrete;
	private BigDecimal valorSeguro;
	private BigDecimal valorOutrasDespesas;
	private BigDecimal valorBaseIcms;
	private BigDecimal valorIcms;
	private BigDecimal valorBaseST;
	private BigDecimal valorST;
	private BigDecimal valorIpi;
	private BigDecimal valorPis;
	private BigDecimal valorCofins;
	private BigDecimal valorPisST;
	private BigDecimal valorCofinsST;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_C100;
	}

	/**
	 * Positions run 2 to 29 in field order with no gaps. Codes and indicators declare fixed sizes,
	 * free-form codes declare a maximum, and money values declare only decimals.
	 */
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

	/**
	 * The model is a two-character String, so a leading zero is kept.
	 */
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 5)
	public String getModelo() {
		return modelo;
	}

	public void setModelo(final String modelo) {
		this.modelo = modelo;
	}

	/**
	 * The situation is an enum held in a two-character slot, while the other enum indicators here
	 * take one character.
	 */
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 6)
	public SituacaoDocumentoFiscalEFD getSituacao() {
		return situacao;
	}

	public void setSituacao(final SituacaoDocumentoFiscalEFD situacao) {
		this.situacao = situacao;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 3, posicaoInicial = 7)
	public String getSerie() {
		return serie;
	}

	public void setSerie(final String serie) {
		this.serie = serie;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 9, posicaoInicial = 8)
	public Long getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(final Long numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	/**
	 * The access key is fixed at forty-four characters and held as a String.
	 */
	@CampoArquivoFiscal(tamanho = 44, posicaoInicial = 9)
	public String getChaveNFe() {
		return chaveNFe;
	}

	public void setChaveNFe(final String chaveNFe) {
		this.chaveNFe = chaveNFe;
	}

	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 10)
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(final Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 11)
	public Date getDataEntradaSaida() {
		return dataEntradaSaida;
	}

	public void setDataEntradaSaida(final Date dataEntradaSaida) {
		this.dataEntradaSaida = dataEntradaSaida;
	}

	/**
	 * The total is stored as given. Nothing here adds goods, freight, insurance or other expenses
	 * into it, or subtracts discounts from it.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 12)
	public BigDecimal getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(final BigDecimal valorTotal) {
		this.valorTotal = valorTotal;
	}

	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 13)
	public IndicadorPagamentoEFDContribuicao getIndicadorPagamento() {
		return indicadorPagamento;
	}

	public void setIndicadorPagamento(final IndicadorPagamentoEFDContribuicao indicadorPagamento) {
		this.indicadorPagamento = indicadorPagamento;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 14)
	public BigDecimal getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(final BigDecimal valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 15)
	public BigDecimal getValorAbatimentoNaoTributado() {
		return valorAbatimentoNaoTributado;
	}

	public void setValorAbatimentoNaoTributado(final BigDecimal valorAbatimentoNaoTributado) {
		this.valorAbatimentoNaoTributado = valorAbatimentoNaoTributado;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 16)
	public BigDecimal getTotalMercadorias() {
		return totalMercadorias;
	}

	public void setTotalMercadorias(final BigDecimal totalMercadorias) {
		this.totalMercadorias = totalMercadorias;
	}

	/**
	 * The freight indicator is a String rather than an enum, so any one-character value passes
	 * through unchecked.
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 17)
	public String getIndicadorFrete() {
		return indicadorFrete;
	}

	public void setIndicadorFrete(final String indicadorFrete) {
		this.indicadorFrete = indicadorFrete;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 18)
	public BigDecimal getValorFrete() {
		return valorFrete;
	}

	public void setValorFrete(final BigDecimal valorFrete) {
		this.valorFrete = valorFrete;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 19)
	public BigDecimal getValorSeguro() {
		return valorSeguro;
	}

	public void setValorSeguro(final BigDecimal valorSeguro) {
		this.valorSeguro = valorSeguro;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 20)
	public BigDecimal getValorOutrasDespesas() {
		return valorOutrasDespesas;
	}

	public void setValorOutrasDespesas(final BigDecimal valorOutrasDespesas) {
		this.valorOutrasDespesas = valorOutrasDespesas;
	}

	/**
	 * Every BigDecimal in this class declares two decimals, from the total at position 12 through
	 * the taxes at 21 to 29.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 21)
	public BigDecimal getValorBaseIcms() {
		return valorBaseIcms;
	}

	public void setValorBaseIcms(final BigDecimal valorBaseIcms) {
		this.valorBaseIcms = valorBaseIcms;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 22)
	public BigDecimal getValorIcms() {
		return valorIcms;
	}

	public void setValorIcms(final BigDecimal valorIcms) {
		this.valorIcms = valorIcms;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 23)
	public BigDecimal getValorBaseST() {
		return valorBaseST;
	}

	public void setValorBaseST(final BigDecimal valorBaseST) {
		this.valorBaseST = valorBaseST;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 24)
	public BigDecimal getValorST() {
		return valorST;
	}

	public void setValorST(final BigDecimal valorST) {
		this.valorST = valorST;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 25)
	public BigDecimal getValorIpi() {
		return valorIpi;
	}

	public void setValorIpi(final BigDecimal valorIpi) {
		this.valorIpi = valorIpi;
	}

	/**
	 * PIS and COFINS sit at positions 26 and 27, and their ST counterparts follow at 28 and 29.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 26)
	public BigDecimal getValorPis() {
		return valorPis;
	}

	public void setValorPis(final BigDecimal valorPis) {
		this.valorPis = valorPis;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 27)
	public BigDecimal getValorCofins() {
		return valorCofins;
	}

	public void setValorCofins(final BigDecimal valorCofins) {
		this.valorCofins = valorCofins;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 28)
	public BigDecimal getValorPisST() {
		return valorPisST;
	}

	public void setValorPisST(final BigDecimal valorPisST) {
		this.valorPisST = valorPisST;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 29)
	public BigDecimal getValorCofinsST() {
		return valorCofinsST;
	}

	public void setValorCofinsST(final BigDecimal valorCofinsST) {
		this.valorCofinsST = valorCofinsST;
	}
}
