/*
 * Financial document of a person.
 */
package com.ats.basico.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Serializable holder with no mapping or logic: every amount, date and status is set from outside
 * and starts null, so changing valorPago does not update valorAberto or any other field.
 */
public class DadoDocumentoPessoa implements Serializable {

	private static final long serialVersionUID = -3538240460673393825L;

	/**
	 * The amounts are BigDecimal, so sums of them stay exact, e.g. 100.10 minus 0.10 gives 100.00;
	 * their scale is whatever the caller set.
	 */
	private BigDecimal valorPago;
	private BigDecimal valorOutrosAcrescimos;
	private BigDecimal valorOriginal;
	/**
	 * The net value and the returned amount are set apart; nothing here subtracts one from the
	 * other.
	 */
	private BigDecimal valorLiquidoDocumento;
	private BigDecimal valorDevolvido;
	private BigDecimal valorAberto;
	/**
	 * Fine, interest and settlement discount are kept apart from the other amounts, and no formula
	 * here joins them into the open or net value.
	 */
	private BigDecimal multa;
	private BigDecimal juros;
	private BigDecimal descontoLiquidacao;
	/**
	 * Five java.util.Date fields, each carrying a time of day; any of them can be null, and
	 * nothing here checks their order.
	 */
	private Date ultimoPagamento;
	private Date dataVencimento;
	private Date dataLiquidacaoParcial;
	private Date dataLiquidacao;
	private Date dataEmissao;
	/**
	 * The status and the codes below are free text, and no enum limits which status values appear.
	 */
	private String situacaoDocumento;
	private String codigoFilial;
	private String codigoDocumento;
	private String banco;
	private String carteira;
	/**
	 * The setter keeps the caller's list itself and the getter returns that same list, so a change
	 * made to it by either side shows up in this object.
	 */
	private List<DetalheFormaPagamentoAux> detalheFormaPagamentoAux;
	private String tipoDocumento;

	public BigDecimal getValorPago() {
		return valorPago;
	}

	public void setValorPago(BigDecimal valorPago) {
		this.valorPago = valorPago;
	}

	public BigDecimal getValorOutrosAcrescimos() {
		return valorOutrosAcrescimos;
	}

	public void setValorOutrosAcrescimos(BigDecimal valorOutrosAcrescimos) {
		this.valorOutrosAcrescimos = valorOutrosAcrescimos;
	}

	public BigDecimal getValorOriginal() {
		return valorOriginal;
	}

	public void setValorOriginal(BigDecimal valorOriginal) {
		this.valorOriginal = valorOriginal;
	}

	public BigDecimal getValorLiquidoDocumento() {
		return valorLiquidoDocumento;
	}

	public void setValorLiquidoDocumento(BigDecimal valorLiquidoDocumento) {
		this.valorLiquidoDocumento = valorLiquidoDocumento;
	}

	public BigDecimal getValorDevolvido() {
		return valorDevolvido;
	}

	public void setValorDevolvido(BigDecimal valorDevolvido) {
		this.valorDevolvido = valorDevolvido;
	}

	public BigDecimal getValorAberto() {
		return valorAberto;
	}

	public void setValorAberto(BigDecimal valorAberto) {
		this.valorAberto = valorAberto;
	}

	public BigDecimal getMulta() {
		return multa;
	}

	public void setMulta(BigDecimal multa) {
		this.multa = multa;
	}

	public BigDecimal getJuros() {
		return juros;
	}

	public void setJuros(BigDecimal juros) {
		this.juros = juros;
	}

	public BigDecimal getDescontoLiquidacao() {
		return descontoLiquidacao;
	}

	public void setDescontoLiquidacao(BigDecimal descontoLiquidacao) {
		this.descontoLiquidacao = descontoLiquidacao;
	}

	public Date getUltimoPagamento() {
		return ultimoPagamento;
	}

	public void setUltimoPagamento(Date ultimoPagamento) {
		this.ultimoPagamento = ultimoPagamento;
	}

	public Date getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	public Date getDataLiquidacaoParcial() {
		return dataLiquidacaoParcial;
	}

	public void setDataLiquidacaoParcial(Date dataLiquidacaoParcial) {
		this.dataLiquidacaoParcial = dataLiquidacaoParcial;
	}

	public Date getDataLiquidacao() {
		return dataLiquidacao;
	}

	public void setDataLiquidacao(Date dataLiquidacao) {
		this.dataLiquidacao = dataLiquidacao;
	}

	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	public String getSituacaoDocumento() {
		return situacaoDocumento;
	}

	public void setSituacaoDocumento(String situacaoDocumento) {
		this.situacaoDocumento = situacaoDocumento;
	}

	public String getCodigoFilial() {
		return codigoFilial;
	}

	public void setCodigoFilial(String codigoFilial) {
		this.codigoFilial = codigoFilial;
	}

	public String getCodigoDocumento() {
		return codigoDocumento;
	}

	public void setCodigoDocumento(String codigoDocumento) {
		this.codigoDocumento = codigoDocumento;
	}

	public String getBanco() {
		return banco;
	}

	public void setBanco(String banco) {
		this.banco = banco;
	}

	public String getCarteira() {
		return carteira;
	}

	public void setCarteira(String carteira) {
		this.carteira = carteira;
	}

	public List<DetalheFormaPagamentoAux> getDetalheFormaPagamentoAux() {
		return detalheFormaPagamentoAux;
	}

	public void setDetalheFormaPagamentoAux(List<DetalheFormaPagamentoAux> detalheFormaPagamentoAux) {
		this.detalheFormaPagamentoAux = detalheFormaPagamentoAux;
	}

	public String getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(String tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}
}
