/*
 * A telephony sale line as the sales-by-seller report query reads it: the seller, plan and kind of
 * table, the operator discount and protocol, the document and its totals, and the order line.
 */
package com.ats.telefoniapojo.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.telefonia.enumeration.TipoGrupoTelefonia;
import com.ats.venda.model.pojo.PedidoItem;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Flat row per order line. It holds entity references for the seller, branch and order line next
 * to plain values taken with them, and every field starts null.
 */
public class RelatorioVendasVendedorAuxiliar implements Serializable {

	private static final long serialVersionUID = 1L;

	private Vendedor vendedor;
	/**
	 * Plan and table name are plain strings rather than entity references.
	 */
	private String plano;
	private String nomeTabela;
	/**
	 * Both discounts are BigDecimal while the order amounts below are Double, so combining them
	 * needs a conversion such as doubleValue or BigDecimal.valueOf.
	 */
	private BigDecimal descontoOperadora;
	private BigDecimal descontoSobreTotalItem;
	private String protocoloOperadora;
	/**
	 * The order code is an Integer here, while the report line type keeps it as a String, so it
	 * must be converted to fill that field.
	 */
	private Integer codigoPedido;
	/**
	 * Telephony group enum of the line, the one value a per-group subtotal can be keyed on.
	 */
	private TipoGrupoTelefonia grupoTelefonia;
	private Filial filial;
	/**
	 * The order line is kept whole; this class has no quantity or unit price field of its own.
	 */
	private PedidoItem item;
	/**
	 * A boxed Boolean that starts null, so if (getFaturado()) throws NullPointerException when it
	 * was never set; Boolean.TRUE.equals(getFaturado()) treats null as false.
	 */
	private Boolean faturado;
	/**
	 * These amounts are boxed Doubles that start null, and arithmetic unboxes them, so a null
	 * throws NullPointerException unless it is treated as zero first. As doubles, their sums carry
	 * binary rounding: for example 0.1 + 0.2 gives 0.30000000000000004.
	 */
	private Double totalItens;
	private Double descontoValor;
	private Double descontoPerc;
	private Double descontoTroca;
	private Double descontoCredito;
	private Double acrescimo;
	private Double seguro;
	private Double totalPedido;

	public Vendedor getVendedor() {
		return vendedor;
	}

	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}

	public String getPlano() {
		return plano;
	}

	public void setPlano(String plano) {
		this.plano = plano;
	}

	public String getNomeTabela() {
		return nomeTabela;
	}

	public void setNomeTabela(String nomeTabela) {
		this.nomeTabela = nomeTabela;
	}

	public BigDecimal getDescontoOperadora() {
		return descontoOperadora;
	}

	public void setDescontoOperadora(BigDecimal descontoOperadora) {
		this.descontoOperadora = descontoOperadora;
	}

	public BigDecimal getDescontoSobreTotalItem() {
		return descontoSobreTotalItem;
	}

	public void setDescontoSobreTotalItem(BigDecimal descontoSobreTotalItem) {
		this.descontoSobreTotalItem = descontoSobreTotalItem;
	}

	public String getProtocoloOperadora() {
		return protocoloOperadora;
	}

	public void setProtocoloOperadora(String protocoloOperadora) {
		this.protocoloOperadora = protocoloOperadora;
	}

	public Integer getCodigoPedido() {
		return codigoPedido;
	}

	public void setCodigoPedido(Integer codigoPedido) {
		this.codigoPedido = codigoPedido;
	}

	public TipoGrupoTelefonia getGrupoTelefonia() {
		return grupoTelefonia;
	}

	public void setGrupoTelefonia(TipoGrupoTelefonia grupoTelefonia) {
		this.grupoTelefonia = grupoTelefonia;
	}

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public PedidoItem getItem() {
		return item;
	}

	public void setItem(PedidoItem item) {
		this.item = item;
	}

	public Boolean getFaturado() {
		return faturado;
	}

	public void setFaturado(Boolean faturado) {
		this.faturado = faturado;
	}

	public Double getTotalItens() {
		return totalItens;
	}

	public void setTotalItens(Double totalItens) {
		this.totalItens = totalItens;
	}

	public Double getDescontoValor() {
		return descontoValor;
	}

	public void setDescontoValor(Double descontoValor) {
		this.descontoValor = descontoValor;
	}

	public Double getDescontoPerc() {
		return descontoPerc;
	}

	public void setDescontoPerc(Double descontoPerc) {
		this.descontoPerc = descontoPerc;
	}

	public Double getDescontoTroca() {
		return descontoTroca;
	}

	public void setDescontoTroca(Double descontoTroca) {
		this.descontoTroca = descontoTroca;
	}

	public Double getDescontoCredito() {
		return descontoCredito;
	}

	public void setDescontoCredito(Double descontoCredito) {
		this.descontoCredito = descontoCredito;
	}

	public Double getAcrescimo() {
		return acrescimo;
	}

	public void setAcrescimo(Double acrescimo) {
		this.acrescimo = acrescimo;
	}

	public Double getSeguro() {
		return seguro;
	}

	public void setSeguro(Double seguro) {
		this.seguro = seguro;
	}

	public Double getTotalPedido() {
		return totalPedido;
	}

	public void setTotalPedido(Double totalPedido) {
		this.totalPedido = totalPedido;
	}
}
