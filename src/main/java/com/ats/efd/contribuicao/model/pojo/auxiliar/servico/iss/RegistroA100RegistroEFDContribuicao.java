/*
 * Record A100 of the EFD Contribuições: a service document (NFS-e or municipal service note).
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.servico.iss;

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
 * Holds one A100 line as plain mutable state with no checks of its own. Each of its 20 data fields
 * is exposed through an annotated getter, at positions 2 through 21 without gaps. Unlike D100 it
 * has no model or ledger account fields, and it carries PIS, COFINS and ISS amounts directly.
 */
public class RegistroA100RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {

	/**
	 * Changing this value makes instances serialized before the change fail to deserialize.
	 */
	private static final long serialVersionUID = -2629946226950529974L;

	private IndicadorOperacaoEFD indicadorOperacao;
	private IndicadorEmitenteEFD indicadorEmitente;
	private String codigoParticipante;
	private SituacaoDocumentoFiscalEFD situacao;
	private String serie;
	private String subSerie;
	/**
	 * numeroDocumento is a String of up to 128 characters, unlike the Long in D100. A number with
	 * letters or leading zeros, such as 000123, is kept exactly as given.
	 */
	private String numeroDocumento;
	private String chaveNFSe;
	private Date dataEmissao;
	private Date dataExecucao;
	private BigDecimal valorTotal;
	private IndicadorPagamentoEFDContribuicao indicadorPagamento;
	private BigDecimal valorDesconto;
	private BigDecimal valorBasePis;
	private BigDecimal valorPis;
	private BigDecimal valorBaseCofins;
	private BigDecimal valorCofins;
	private BigDecimal valorPisRetido;
	private BigDecimal valorCofinsRetido;
	private BigDecimal valorIss;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		// REGISTRO_A100 follows REGISTRO_0500 and directly precedes REGISTRO_A170 in
		// TipoRegistroEFDContribuicao.
		return TipoRegistroEFDContribuicao.REGISTRO_A100;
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
	public SituacaoDocumentoFiscalEFD getSituacao() {
		return situacao;
	}

	public void setSituacao(final SituacaoDocumentoFiscalEFD situacao) {
		this.situacao = situacao;
	}

	/**
	 * Both serie and subSerie accept up to 20 characters.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 20, posicaoInicial = 6)
	public String getSerie() {
		return serie;
	}

	public void setSerie(final String serie) {
		this.serie = serie;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 20, posicaoInicial = 7)
	public String getSubSerie() {
		return subSerie;
	}

	public void setSubSerie(final String subSerie) {
		this.subSerie = subSerie;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 128, posicaoInicial = 8)
	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(final String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	/**
	 * The NFS-e key only has an upper bound of 60, whereas the CT-e key in D100 declares a size of
	 * exactly 44.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 9)
	public String getChaveNFSe() {
		return chaveNFSe;
	}

	public void setChaveNFSe(final String chaveNFSe) {
		this.chaveNFSe = chaveNFSe;
	}

	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 10)
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(final Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 11)
	public Date getDataExecucao() {
		return dataExecucao;
	}

	public void setDataExecucao(final Date dataExecucao) {
		this.dataExecucao = dataExecucao;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 12)
	public BigDecimal getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(final BigDecimal valorTotal) {
		this.valorTotal = valorTotal;
	}

	/**
	 * The payment indicator's constants in IndicadorPagamentoEFDContribuicao are the one-character
	 * values 0, 1 and 9, which matches tamanho 1. A null indicator is still possible, since no
	 * default is set.
	 */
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

	/**
	 * The PIS and COFINS bases and values take positions 15 to 18, in the order base then value
	 * for each contribution. They are BigDecimal here, while A170 keeps the item amounts as
	 * double.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 15)
	public BigDecimal getValorBasePis() {
		return valorBasePis;
	}

	public void setValorBasePis(final BigDecimal valorBasePis) {
		this.valorBasePis = valorBasePis;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 16)
	public BigDecimal getValorPis() {
		return valorPis;
	}

	public void setValorPis(final BigDecimal valorPis) {
		this.valorPis = valorPis;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 17)
	public BigDecimal getValorBaseCofins() {
		return valorBaseCofins;
	}

	public void setValorBaseCofins(final BigDecimal valorBaseCofins) {
		this.valorBaseCofins = valorBaseCofins;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 18)
	public BigDecimal getValorCofins() {
		return valorCofins;
	}

	public void setValorCofins(final BigDecimal valorCofins) {
		this.valorCofins = valorCofins;
	}

	/**
	 * The retained PIS and COFINS amounts are stored separately. Nothing here derives them from
	 * valorPis or valorCofins.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 19)
	public BigDecimal getValorPisRetido() {
		return valorPisRetido;
	}

	public void setValorPisRetido(final BigDecimal valorPisRetido) {
		this.valorPisRetido = valorPisRetido;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 20)
	public BigDecimal getValorCofinsRetido() {
		return valorCofinsRetido;
	}

	public void setValorCofinsRetido(final BigDecimal valorCofinsRetido) {
		this.valorCofinsRetido = valorCofinsRetido;
	}

	/**
	 * ISS is the last field, at position 21, and every money field of this record declares two
	 * decimals.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 21)
	public BigDecimal getValorIss() {
		return valorIss;
	}

	public void setValorIss(final BigDecimal valorIss) {
		this.valorIss = valorIss;
	}
}
