/*
 * Holds an order header as a mutable bean: cliente and vendedor as bare Long references, an order
 * number, dates, a list of PedidoItemMobile lines, observacao, an order-level discount, and
 * payments split across four lists. pagamentosDinheiro uses the base PagamentoPedidoMobile type,
 * while pagamentosCartao, pagamentosReceber and pagamentosDeposito each use their own payment
 * type. Accessors only store and return fields, so totals, discounts and payments are never
 * reconciled here.
 */
package com.ats.mobile.model.sync.entity.pedido;

import com.ats.mobile.model.sync.entity.AbstractEntityMobile;

import java.util.Date;
import java.util.List;

public class PedidoMobile extends AbstractEntityMobile {

	private static final long serialVersionUID = 8949706198458524218L;

	private Long cliente;

	private Long vendedor;

	/**
	 * Integer, unlike the Long references around it, so values are limited to the int range.
	 */
	private Integer codigoPedido;

	/**
	 * Date objects are mutable and stored by reference, so changing one a caller still holds also
	 * changes this order.
	 */
	private Date data;

	private Date dataEntrega;

	private List<PedidoItemMobile> itens;

	/**
	 * A Boolean wrapper, so null is a third state besides true and false, and readers must check
	 * it before unboxing.
	 */
	private Boolean gerarCredito;

	private String observacao;

	private List<PagamentoPedidoMobile> pagamentosDinheiro;

	private List<PagamentoPedidoCartaoMobile> pagamentosCartao;

	private List<PagamentoPedidoReceberMobile> pagamentosReceber;

	private List<PagamentoPedidoDepositoMobile> pagamentosDeposito;
	
	private String numeroDAV;

	/**
	 * Order-level discount kept apart from each item's descontoValor and descontoPerc, and nothing
	 * here keeps the value and percentage in step.
	 */
	private Double descontoValor;

	private Double descontoPerc;
	
	public List<PagamentoPedidoDepositoMobile> getPagamentosDeposito() {
		return pagamentosDeposito;
	}

	public void setPagamentosDeposito(List<PagamentoPedidoDepositoMobile> pagamentosDeposito) {
		this.pagamentosDeposito = pagamentosDeposito;
	}

	public Long getCliente() {
		return cliente;
	}

	public void setCliente(Long cliente) {
		this.cliente = cliente;
	}

	public Long getVendedor() {
		return vendedor;
	}

	public void setVendedor(Long vendedor) {
		this.vendedor = vendedor;
	}

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public Date getDataEntrega() {
		return dataEntrega;
	}

	public void setDataEntrega(Date dataEntrega) {
		this.dataEntrega = dataEntrega;
	}

	/**
	 * Returns the stored list itself, so edits made through it change the order.
	 */
	public List<PedidoItemMobile> getItens() {
		return itens;
	}

	public void setItens(List<PedidoItemMobile> itens) {
		this.itens = itens;
	}

	public Boolean getGerarCredito() {
		return gerarCredito;
	}

	public void setGerarCredito(Boolean gerarCredito) {
		this.gerarCredito = gerarCredito;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public List<PagamentoPedidoMobile> getPagamentosDinheiro() {
		return pagamentosDinheiro;
	}

	public void setPagamentosDinheiro(List<PagamentoPedidoMobile> pagamentosDinheiro) {
		this.pagamentosDinheiro = pagamentosDinheiro;
	}

	public List<PagamentoPedidoCartaoMobile> getPagamentosCartao() {
		return pagamentosCartao;
	}

	public void setPagamentosCartao(List<PagamentoPedidoCartaoMobile> pagamentosCartao) {
		this.pagamentosCartao = pagamentosCartao;
	}

	public List<PagamentoPedidoReceberMobile> getPagamentosReceber() {
		return pagamentosReceber;
	}

	public void setPagamentosReceber(List<PagamentoPedidoReceberMobile> pagamentosReceber) {
		this.pagamentosReceber = pagamentosReceber;
	}

	public Integer getCodigoPedido() {
		return codigoPedido;
	}

	public void setCodigoPedido(Integer codigoPedido) {
		this.codigoPedido = codigoPedido;
	}

	public String getNumeroDAV() {
		return numeroDAV;
	}

	public void setNumeroDAV(String numeroDAV) {
		this.numeroDAV = numeroDAV;
	}

	public Double getDescontoValor() {
		return descontoValor;
	}

	public Double getDescontoPerc() {
		return descontoPerc;
	}

	public void setDescontoValor(Double descontoValor) {
		this.descontoValor = descontoValor;
	}

	public void setDescontoPerc(Double descontoPerc) {
		this.descontoPerc = descontoPerc;
	}

}
