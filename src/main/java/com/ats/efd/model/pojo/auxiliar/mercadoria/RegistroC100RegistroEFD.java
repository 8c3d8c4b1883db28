/*
 * Record C100 of the SPED fiscal file: a goods document (NF, NF-e, producer note) with its
 * totals. The amounts are doubles, summed from the items by the generation.
 */
package com.ats.efd.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.enumeration.IndicadorPagamentoEFDContribuicao;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorEmitenteEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorOperacaoEFD;
import com.ats.efd.model.pojo.enumeration.SituacaoDocumentoFiscalEFD;

import java.util.Date;

/**
 * Positions run from 2 to 29 without gaps. Amounts fill 12 and 14 to 29, except for
 * indicadorPagamento at 13 and indicadorFrete at 17, which sit between them.
 */
public class RegistroC100RegistroEFD extends AbstractRegistroEFD {

	private static final long serialVersionUID = -3228094152803830285L;

	/**
	 * indicadorOperacao, indicadorEmitente and situacao are enums written in fields of size 1, 1
	 * and 2. indicadorPagamento uses the enum from the EFD Contribuições package, so the two files
	 * share its values.
	 */
	private IndicadorOperacaoEFD indicadorOperacao;
	private IndicadorEmitenteEFD indicadorEmitente;
	private String codigoParticipante;
	/**
	 * The model is a String with a fixed size of 2, so a model code with a leading zero such as 01
	 * keeps both characters.
	 */
	private String modelo;
	private SituacaoDocumentoFiscalEFD situacao;
	private String serie;
	/**
	 * The document number is a Long bounded at 9 digits, so the largest number that fits is
	 * 999999999.
	 */
	private Long numeroDocumento;
	/**
	 * The NF-e access key has a fixed size of 44, the length of an access key. As a String it
	 * keeps leading zeros that a number would lose.
	 */
	private String chaveNFe;
	private Date dataEmissao;
	private Date dataEntradaSaida;
	/**
	 * Amounts are primitive doubles, so an amount that is never set reads as 0.0, not null. Each
	 * one is declared with 2 decimals.
	 */
	private double valorTotal;
	private IndicadorPagamentoEFDContribuicao indicadorPagamento;
	private double valorDesconto;
	private double valorAbatimentoNaoTributado;
	/**
	 * Because these totals are summed from items as doubles, they can carry binary tails; for
	 * example, 0.1 + 0.2 gives 0.30000000000000004. Totals are therefore best compared with a
	 * tolerance rather than with ==.
	 */
	private double totalMercadorias;
	/**
	 * indicadorFrete is a plain one-character String, while the other indicators of this record
	 * are enums, so nothing restricts its value to the codes of the layout.
	 */
	private String indicadorFrete;
	private double valorFrete;
	private double valorSeguro;
	private double valorOutrasDespesas;
	/**
	 * The ICMS base and amount take positions 21 and 22, and the ST base and amount follow at 23
	 * and 24. The order of the getters here matches their positions.
	 */
	private double valorBaseIcms;
	private double valorIcms;
	private double valorBaseST;
	private double valorST;
	/**
	 * IPI sits at position 25, and the federal contributions follow at 26 to 29: PIS, COFINS, then
	 * their ST amounts.
	 */
	private double valorIpi;
	private double valorPis;
	private double valorCofins;
	private double valorPisST;
	private double valorCofinsST;

	@Override
	public String codigoRegistro() {
		return "C100";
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

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 12)
	public double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(final double valorTotal) {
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
	public double getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(final double valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 15)
	public double getValorAbatimentoNaoTributado() {
		return valorAbatimentoNaoTributado;
	}

	public void setValorAbatimentoNaoTributado(final double valorAbatimentoNaoTributado) {
		this.valorAbatimentoNaoTributado = valorAbatimentoNaoTributado;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 16)
	public double getTotalMercadorias() {
		return totalMercadorias;
	}

	public void setTotalMercadorias(final double totalMercadorias) {
		this.totalMercadorias = totalMercadorias;
	}

	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 17)
	public String getIndicadorFrete() {
		return indicadorFrete;
	}

	public void setIndicadorFrete(final String indicadorFrete) {
		this.indicadorFrete = indicadorFrete;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 18)
	public double getValorFrete() {
		return valorFrete;
	}

	public void setValorFrete(final double valorFrete) {
		this.valorFrete = valorFrete;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 19)
	public double getValorSeguro() {
		return valorSeguro;
	}

	public void setValorSeguro(final double valorSeguro) {
		this.valorSeguro = valorSeguro;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 20)
	public double getValorOutrasDespesas() {
		return valorOutrasDespesas;
	}

	public void setValorOutrasDespesas(final double valorOutrasDespesas) {
		this.valorOutrasDespesas = valorOutrasDespesas;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 21)
	public double getValorBaseIcms() {
		return valorBaseIcms;
	}

	public void setValorBaseIcms(final double valorBaseIcms) {
		this.valorBaseIcms = valorBaseIcms;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 22)
	public double getValorIcms() {
		return valorIcms;
	}

	public void setValorIcms(final double valorIcms) {
		this.valorIcms = valorIcms;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 23)
	public double getValorBaseST() {
		return valorBaseST;
	}

	public void setValorBaseST(final double valorBaseST) {
		this.valorBaseST = valorBaseST;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 24)
	public double getValorST() {
		return valorST;
	}

	public void setValorST(final double valorST) {
		this.valorST = valorST;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 25)
	public double getValorIpi() {
		return valorIpi;
	}

	public void setValorIpi(final double valorIpi) {
		this.valorIpi = valorIpi;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 26)
	public double getValorPis() {
		return valorPis;
	}

	public void setValorPis(final double valorPis) {
		this.valorPis = valorPis;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 27)
	public double getValorCofins() {
		return valorCofins;
	}

	public void setValorCofins(final double valorCofins) {
		this.valorCofins = valorCofins;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 28)
	public double getValorPisST() {
		return valorPisST;
	}

	public void setValorPisST(final double valorPisST) {
		this.valorPisST = valorPisST;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 29)
	public double getValorCofinsST() {
		return valorCofinsST;
	}

	public void setValorCofinsST(final double valorCofinsST) {
		this.valorCofinsST = valorCofinsST;
	}
}
