/*
 * Holds one detail row of the commission query: a code, a person, two dates, and amounts split
 * into product and service parts. Product and service values and totals are built up through add
 * methods that return this for chaining. The two derived getters sum the product and service sides
 * again on every call. The order and billing figures are plain set/get values with no link to the
 * accumulated ones.
 */
package com.ats.comissao.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.util.BigDecimalUtil;

import java.math.BigDecimal;
import java.util.Date;

public class ConsultaComissaoDetalhe extends PersistentImpl {

	/**
	 * Same value as in ConsultaComissaoMestre; each class checks it only against its own
	 * serialized form.
	 */
	private static final long serialVersionUID = 5541920338669386972L;
	
	private String codigo;
	private Pessoa pessoa;
	private Date dataPedidoPagamento;
	private Date dataFaturamentoVencimento;
	
	private BigDecimal valorPago;

	/**
	 * There are no setters for these, so only addValorProd and addValorServ change them, and a new
	 * instance starts from null.
	 */
	private BigDecimal valorProd;
	private BigDecimal valorServ;
	
	/**
	 * Set directly and never applied to the values or totals anywhere in this class.
	 */
	private BigDecimal percentProd;
	private BigDecimal percentServ;
	
	/**
	 * As with the value fields, only addTotalProd and addTotalServ change these.
	 */
	private BigDecimal totalProd;
	private BigDecimal totalServ;
	
	/**
	 * Filled from outside. None of these is derived here, and comissaoTotal is not computed from
	 * comissaoPedido and comissaoFaturamento.
	 */
	private BigDecimal valorTotalPedido;
	private BigDecimal valorTotalFaturado;
	private BigDecimal porcentagemPedido;
	private BigDecimal porcentagemFaturamento;
	private BigDecimal comissaoPedido;
	private BigDecimal comissaoFaturamento;
	private BigDecimal comissaoTotal;

	public String getCodigo() {
		return codigo;
	}

	public Pessoa getPessoa() {
		return pessoa;
	}

	public Date getDataPedidoPagamento() {
		return dataPedidoPagamento;
	}

	public Date getDataFaturamentoVencimento() {
		return dataFaturamentoVencimento;
	}

	public BigDecimal getValorPago() {
		return valorPago;
	}

	public BigDecimal getPercentProd() {
		return percentProd;
	}

	public BigDecimal getPercentServ() {
		return percentServ;
	}

	public BigDecimal getValorProd() {
		return valorProd;
	}

	public BigDecimal getValorServ() {
		return valorServ;
	}

	/**
	 * Recomputed on each call rather than stored. Each side goes through BigDecimalUtil.currency
	 * with 3 before the sum, so valorProd 10.50 and valorServ 4.25 give 14.75 when currency leaves
	 * them unchanged.
	 */
	public BigDecimal getValorTotal() {
		return BigDecimalUtil.currency(getValorProd(), 3).add(BigDecimalUtil.currency(getValorServ(), 3));
	}

	public BigDecimal getTotalProd() {
		return totalProd;
	}

	public BigDecimal getTotalServ() {
		return totalServ;
	}

	/**
	 * Same rule as getValorTotal but over totalProd and totalServ, so it follows every
	 * addTotalProd and addTotalServ call.
	 */
	public BigDecimal getTotal() {
		return BigDecimalUtil.currency(getTotalProd(), 3).add(BigDecimalUtil.currency(getTotalServ(), 3));
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	
	public void setDataPedidoPagamento(Date data) {
		this.dataPedidoPagamento = data;
	}
	
	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public void setDataFaturamentoVencimento(Date dataFaturamentoVencimento) {
		this.dataFaturamentoVencimento = dataFaturamentoVencimento;
	}

	public void setValorPago(BigDecimal valorPago) {
		this.valorPago = valorPago;
	}

	public void setPercentProd(BigDecimal percentProd) {
		this.percentProd = percentProd;
	}

	public void setPercentServ(BigDecimal percentServ) {
		this.percentServ = percentServ;
	}
	
	/**
	 * Replaces valorProd with the old value plus the new one, both passed through currency with 3.
	 * The first call starts from the null field, so its result depends on how currency treats
	 * null. Returning this allows chains such as addValorProd(a).addValorServ(b).
	 */
	public ConsultaComissaoDetalhe addValorProd(Number value) {
		this.valorProd = BigDecimalUtil.currency(this.valorProd, 3).add(BigDecimalUtil.currency(value, 3));
		return this;
	}
	
	public ConsultaComissaoDetalhe addValorServ(Number value) {
		this.valorServ = BigDecimalUtil.currency(this.valorServ, 3).add(BigDecimalUtil.currency(value, 3));
		return this;
	}

	/**
	 * Accumulates in the same way as the value fields, so addTotalProd(100) followed by
	 * addTotalProd(50) leaves 100 plus 50 after currency.
	 */
	public ConsultaComissaoDetalhe addTotalProd(Number value) {
		this.totalProd = BigDecimalUtil.currency(this.totalProd, 3).add(BigDecimalUtil.currency(value, 3));
		return this;
	}
	
	public ConsultaComissaoDetalhe addTotalServ(Number value) {
		this.totalServ = BigDecimalUtil.currency(this.totalServ, 3).add(BigDecimalUtil.currency(value, 3));
		return this;
	}

	/**
	 * @return the valorTotalPedido
	 */
	public BigDecimal getValorTotalPedido() {
		return valorTotalPedido;
	}

	/**
	 * @param valorTotalPedido the valorTotalPedido to set
	 */
	public void setValorTotalPedido(BigDecimal valorTotalPedido) {
		this.valorTotalPedido = valorTotalPedido;
	}

	/**
	 * @return the valorTotalFaturado
	 */
	public BigDecimal getValorTotalFaturado() {
		return valorTotalFaturado;
	}

	/**
	 * @param valorTotalFaturado the valorTotalFaturado to set
	 */
	public void setValorTotalFaturado(BigDecimal valorTotalFaturado) {
		this.valorTotalFaturado = valorTotalFaturado;
	}

	/**
	 * @return the porcentagemPedido
	 */
	public BigDecimal getPorcentagemPedido() {
		return porcentagemPedido;
	}

	/**
	 * @param porcentagemPedido the porcentagemPedido to set
	 */
	public void setPorcentagemPedido(BigDecimal porcentagemPedido) {
		this.porcentagemPedido = porcentagemPedido;
	}

	/**
	 * @return the porcentagemFaturamento
	 */
	public BigDecimal getPorcentagemFaturamento() {
		return porcentagemFaturamento;
	}

	/**
	 * @param porcentagemFaturamento the porcentagemFaturamento to set
	 */
	public void setPorcentagemFaturamento(BigDecimal porcentagemFaturamento) {
		this.porcentagemFaturamento = porcentagemFaturamento;
	}

	/**
	 * @return the comissaoPedido
	 */
	public BigDecimal getComissaoPedido() {
		return comissaoPedido;
	}

	/**
	 * @param comissaoPedido the comissaoPedido to set
	 */
	public void setComissaoPedido(BigDecimal comissaoPedido) {
		this.comissaoPedido = comissaoPedido;
	}

	/**
	 * @return the comissaoFaturamento
	 */
	public BigDecimal getComissaoFaturamento() {
		return comissaoFaturamento;
	}

	/**
	 * @param comissaoFaturamento the comissaoFaturamento to set
	 */
	public void setComissaoFaturamento(BigDecimal comissaoFaturamento) {
		this.comissaoFaturamento = comissaoFaturamento;
	}

	/**
	 * @return the comissaoTotal
	 */
	public BigDecimal getComissaoTotal() {
		return comissaoTotal;
	}

	/**
	 * @param comissaoTotal the comissaoTotal to set
	 */
	public void setComissaoTotal(BigDecimal comissaoTotal) {
		this.comissaoTotal = comissaoTotal;
	}
	
}
