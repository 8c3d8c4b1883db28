/*
 * A line of the sales-by-seller report: the item, plan and kind of table, quantity, prices,
 * discounts, surcharge and net total, the order code and the operator protocol.
 */
package com.ats.telefoniapojo.model.pojo.auxiliar;

import com.ats.basico.model.pojo.telefonia.enumeration.TipoGrupoTelefonia;

import java.io.Serializable;

/**
 * Printable line made only of plain values, with no entity references: texts for the item, plan
 * and table, Double amounts, one enum and two identifiers.
 */
public class RelatorioVendasVendedorItemAuxiliar implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The item code is text.
	 */
	private String codigo;
	private String descricao;
	private String plano;
	private String nomeTabela;
	/**
	 * Every amount starts at 0 rather than null, so a fresh line can be added to at once. Only a
	 * setter given null brings a null back, and unboxing it then throws NullPointerException.
	 */
	private Double quantidade = 0d;
	private Double precoUnitario = 0d;
	private Double precoTotal = 0d;
	/**
	 * The ordinary discount and the operator discount are kept apart, so a total over lines has to
	 * sum each one separately.
	 */
	private Double desconto = 0d;
	private Double descontoOperadora = 0d;
	private Double acrescimo = 0d;
	/**
	 * Nothing here derives the net total from price, discounts and surcharge, so whoever fills the
	 * line keeps them consistent.
	 */
	private Double totalLiquido = 0d;
	/**
	 * The only enum field, the key a per-group total of these lines can use.
	 */
	private TipoGrupoTelefonia grupoTelefonia;
	/**
	 * The order code is text here, unlike the Integer of the query row.
	 */
	private String codigoPedido;
	private String protocoloOperadora;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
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

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public Double getPrecoUnitario() {
		return precoUnitario;
	}

	public void setPrecoUnitario(Double precoUnitario) {
		this.precoUnitario = precoUnitario;
	}

	public Double getPrecoTotal() {
		return precoTotal;
	}

	public void setPrecoTotal(Double precoTotal) {
		this.precoTotal = precoTotal;
	}

	public Double getDesconto() {
		return desconto;
	}

	public void setDesconto(Double desconto) {
		this.desconto = desconto;
	}

	public Double getDescontoOperadora() {
		return descontoOperadora;
	}

	public void setDescontoOperadora(Double descontoOperadora) {
		this.descontoOperadora = descontoOperadora;
	}

	public Double getAcrescimo() {
		return acrescimo;
	}

	public void setAcrescimo(Double acrescimo) {
		this.acrescimo = acrescimo;
	}

	public Double getTotalLiquido() {
		return totalLiquido;
	}

	public void setTotalLiquido(Double totalLiquido) {
		this.totalLiquido = totalLiquido;
	}

	public TipoGrupoTelefonia getGrupoTelefonia() {
		return grupoTelefonia;
	}

	public void setGrupoTelefonia(TipoGrupoTelefonia grupoTelefonia) {
		this.grupoTelefonia = grupoTelefonia;
	}

	public String getCodigoPedido() {
		return codigoPedido;
	}

	public void setCodigoPedido(String codigoPedido) {
		this.codigoPedido = codigoPedido;
	}

	public String getProtocoloOperadora() {
		return protocoloOperadora;
	}

	public void setProtocoloOperadora(String protocoloOperadora) {
		this.protocoloOperadora = protocoloOperadora;
	}
}
