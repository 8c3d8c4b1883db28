/*
 * One item of one sales document as the shop movements web service exports it: the document
 * (filial, code, kind, dates, billing and cancellation), customer and seller, the item with its
 * quantities, prices, discounts and totals, and its classification.
 */
package com.ats.venda.model.pojo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Not a JPA entity, with no mapping annotations, so it is filled field by field by whatever builds
 * the export; Serializable lets it be sent or stored as a Java object.
 */
public class MovimentacoesLojaExportacao implements Serializable {

	/**
	 * Changing this number makes instances serialized under the old number fail to deserialize.
	 */
	private static final long serialVersionUID = 437733829791507153L;

	/**
	 * The filial code is text, while the document code below is a number, so a code with leading
	 * zeros keeps them only here.
	 */
	private String codigoFilial;
	private String nomeFilial;
	private Integer codigoPedido;
	/**
	 * The document kind comes as a number and the coupon kind as text, with no enum checking
	 * either value.
	 */
	private Integer tipoPedido;
	private String tipoCupom;
	/**
	 * Carries whatever time of day the producer set, since no date-only mapping applies to this
	 * class.
	 */
	private Date dataPedido;
	private Date dataEncerramento;
	/**
	 * The flags are Boolean wrappers, so each can be null; unboxing a null one in a condition
	 * throws NullPointerException.
	 */
	private Boolean cupomCancelado;
	private Boolean faturado;
	/**
	 * An Integer, so an absent ECF counter stays null rather than zero.
	 */
	private Integer cooEcfImportado;
	private String descricaoOperacao;
	private Boolean consideraVendas;
	private Boolean pedidoExcluido;
	/**
	 * Customer and seller come as names only, with no ids, so two customers of the same name
	 * cannot be told apart from this row.
	 */
	private String nomeCliente;
	private String estado;
	private String cidade;
	private String nomeVendedor;
	private String descricaoItem;
	private String referenciaItem;
	/**
	 * Only the unit's text, not the Unidade entity used by the persisted items.
	 */
	private String unidade;
	/**
	 * Quantity is a floating-point Double, while every money value below is a BigDecimal, so sums
	 * of quantities may carry binary rounding.
	 */
	private Double quantidade;
	private BigDecimal preco;
	private BigDecimal descontoValor;
	/**
	 * Discount as a value and as a percentage are separate fields; nothing here derives one from
	 * the other.
	 */
	private BigDecimal descontoPercentual;
	private BigDecimal descontoSobreTotalItem;
	/**
	 * The item total and its apportioned total are both given by the producer; this class computes
	 * neither.
	 */
	private BigDecimal totalItem;
	private BigDecimal totalItemRateado;
	/**
	 * Cost price at export time, not at sale time, as the name of the field and the lack of any
	 * document date link here stand.
	 */
	private BigDecimal precoCustoAtual;
	/**
	 * Grade and the classification fields below are plain texts, copied from the item so the
	 * export needs no further lookups.
	 */
	private String grade;
	private String grupo;
	private String subGrupo;
	private String familia;
	private String fabricante;
	private String marca;

	public String getCodigoFilial() {
		return codigoFilial;
	}

	public void setCodigoFilial(String codigoFilial) {
		this.codigoFilial = codigoFilial;
	}

	public String getNomeFilial() {
		return nomeFilial;
	}

	public void setNomeFilial(String nomeFilial) {
		this.nomeFilial = nomeFilial;
	}

	public Integer getCodigoPedido() {
		return codigoPedido;
	}

	public void setCodigoPedido(Integer codigoPedido) {
		this.codigoPedido = codigoPedido;
	}

	public Integer getTipoPedido() {
		return tipoPedido;
	}

	public void setTipoPedido(Integer tipoPedido) {
		this.tipoPedido = tipoPedido;
	}

	public String getTipoCupom() {
		return tipoCupom;
	}

	public void setTipoCupom(String tipoCupom) {
		this.tipoCupom = tipoCupom;
	}

	public Date getDataPedido() {
		return dataPedido;
	}

	public void setDataPedido(Date dataPedido) {
		this.dataPedido = dataPedido;
	}

	public Date getDataEncerramento() {
		return dataEncerramento;
	}

	public void setDataEncerramento(Date dataEncerramento) {
		this.dataEncerramento = dataEncerramento;
	}

	/**
	 * Returns the wrapper as stored, so callers must handle null as neither cancelled nor not
	 * cancelled.
	 */
	public Boolean getCupomCancelado() {
		return cupomCancelado;
	}

	public void setCupomCancelado(Boolean cupomCancelado) {
		this.cupomCancelado = cupomCancelado;
	}

	public Boolean getFaturado() {
		return faturado;
	}

	public void setFaturado(Boolean faturado) {
		this.faturado = faturado;
	}

	public Integer getCooEcfImportado() {
		return cooEcfImportado;
	}

	public void setCooEcfImportado(Integer cooEcfImportado) {
		this.cooEcfImportado = cooEcfImportado;
	}

	public String getDescricaoOperacao() {
		return descricaoOperacao;
	}

	public void setDescricaoOperacao(String descricaoOperacao) {
		this.descricaoOperacao = descricaoOperacao;
	}

	public Boolean getConsideraVendas() {
		return consideraVendas;
	}

	public void setConsideraVendas(Boolean consideraVendas) {
		this.consideraVendas = consideraVendas;
	}

	public Boolean getPedidoExcluido() {
		return pedidoExcluido;
	}

	public void setPedidoExcluido(Boolean pedidoExcluido) {
		this.pedidoExcluido = pedidoExcluido;
	}

	public String getNomeCliente() {
		return nomeCliente;
	}

	public void setNomeCliente(String nomeCliente) {
		this.nomeCliente = nomeCliente;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getCidade() {
		return cidade;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	public String getNomeVendedor() {
		return nomeVendedor;
	}

	public void setNomeVendedor(String nomeVendedor) {
		this.nomeVendedor = nomeVendedor;
	}

	public String getDescricaoItem() {
		return descricaoItem;
	}

	public void setDescricaoItem(String descricaoItem) {
		this.descricaoItem = descricaoItem;
	}

	public String getReferenciaItem() {
		return referenciaItem;
	}

	public void setReferenciaItem(String referenciaItem) {
		this.referenciaItem = referenciaItem;
	}

	public String getUnidade() {
		return unidade;
	}

	public void setUnidade(String unidade) {
		this.unidade = unidade;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public BigDecimal getPreco() {
		return preco;
	}

	public void setPreco(BigDecimal preco) {
		this.preco = preco;
	}

	public BigDecimal getDescontoValor() {
		return descontoValor;
	}

	public void setDescontoValor(BigDecimal descontoValor) {
		this.descontoValor = descontoValor;
	}

	public BigDecimal getDescontoPercentual() {
		return descontoPercentual;
	}

	public void setDescontoPercentual(BigDecimal descontoPercentual) {
		this.descontoPercentual = descontoPercentual;
	}

	public BigDecimal getDescontoSobreTotalItem() {
		return descontoSobreTotalItem;
	}

	public void setDescontoSobreTotalItem(BigDecimal descontoSobreTotalItem) {
		this.descontoSobreTotalItem = descontoSobreTotalItem;
	}

	public BigDecimal getTotalItem() {
		return totalItem;
	}

	public void setTotalItem(BigDecimal totalItem) {
		this.totalItem = totalItem;
	}

	public BigDecimal getTotalItemRateado() {
		return totalItemRateado;
	}

	public void setTotalItemRateado(BigDecimal totalItemRateado) {
		this.totalItemRateado = totalItemRateado;
	}

	public BigDecimal getPrecoCustoAtual() {
		return precoCustoAtual;
	}

	public void setPrecoCustoAtual(BigDecimal precoCustoAtual) {
		this.precoCustoAtual = precoCustoAtual;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getGrupo() {
		return grupo;
	}

	public void setGrupo(String grupo) {
		this.grupo = grupo;
	}

	public String getSubGrupo() {
		return subGrupo;
	}

	public void setSubGrupo(String subGrupo) {
		this.subGrupo = subGrupo;
	}

	public String getFamilia() {
		return familia;
	}

	public void setFamilia(String familia) {
		this.familia = familia;
	}

	public String getFabricante() {
		return fabricante;
	}

	public void setFabricante(String fabricante) {
		this.fabricante = fabricante;
	}

	public String getMarca() {
		return marca;
	}

	public void setMarca(String marca) {
		this.marca = marca;
	}
}
