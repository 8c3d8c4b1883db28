/*
 * A product (or group) line of the stock position query: quantity in stock and its value.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Every field is plain stored data, and no getter computes anything.
 */
public class MestrePosicaoEstoque implements Serializable {

	private static final long serialVersionUID = 1034741470471520309L;

	private String codigo;
	private String descricao;
	private String referencia;
	/**
	 * Unit as text, not as a unit entity.
	 */
	private String unidade;
	/**
	 * Kept as text.
	 */
	private String localizacaoPrincipal;
	/**
	 * Quantity, unit price and stock value are independent: with quantity 3 and price 2.50 this
	 * class does not produce 7.50, and valorEstoque holds only what setValorEstoque received.
	 */
	private BigDecimal quantidadeEstoque;
	private BigDecimal precoUnitario;
	/**
	 * Null until set, even when the other two values are present.
	 */
	private BigDecimal valorEstoque;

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

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	public String getUnidade() {
		return unidade;
	}

	public void setUnidade(String unidade) {
		this.unidade = unidade;
	}

	public String getLocalizacaoPrincipal() {
		return localizacaoPrincipal;
	}

	public void setLocalizacaoPrincipal(String localizacaoPrincipal) {
		this.localizacaoPrincipal = localizacaoPrincipal;
	}

	public BigDecimal getQuantidadeEstoque() {
		return quantidadeEstoque;
	}

	public void setQuantidadeEstoque(BigDecimal quantidadeEstoque) {
		this.quantidadeEstoque = quantidadeEstoque;
	}

	public BigDecimal getPrecoUnitario() {
		return precoUnitario;
	}

	public void setPrecoUnitario(BigDecimal precoUnitario) {
		this.precoUnitario = precoUnitario;
	}

	public BigDecimal getValorEstoque() {
		return valorEstoque;
	}

	public void setValorEstoque(BigDecimal valorEstoque) {
		this.valorEstoque = valorEstoque;
	}

}
