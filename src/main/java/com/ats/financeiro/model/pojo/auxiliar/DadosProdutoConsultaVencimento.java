/*
 * One product sold in the order of a document of the collection listing: code, description,
 * quantity, unit value and discount, and the item totals with and without discount and apportioned
 * to the document.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Holder with no logic; the three totals are stored as given and nothing here derives them from
 * quantidade, valorUnitario and descontoUnitario.
 */
public class DadosProdutoConsultaVencimento implements Serializable {

	/**
	 * Fixed serialization version; changing it breaks reading of copies serialized before.
	 */
	private static final long serialVersionUID = -5979234668938472610L;

	private String codigoProduto;
	private String descricaoProduto;
	/**
	 * All numbers are BigDecimal, whose equals also compares scale: 2.0 and 2.00 are not equal,
	 * though compareTo returns 0 for them, so compare values with compareTo.
	 */
	private BigDecimal quantidade;
	private BigDecimal valorUnitario;
	/**
	 * Like every field here it is null until set, which is not the same as zero.
	 */
	private BigDecimal descontoUnitario;
	private BigDecimal totalItemSemDesconto;
	private BigDecimal totalItemComDesconto;
	/**
	 * totalItemRateado is stored apart from totalItemComDesconto; the class keeps no relation
	 * between the two.
	 */
	private BigDecimal totalItemRateado;

	public String getCodigoProduto() {
		return codigoProduto;
	}

	public void setCodigoProduto(String codigoProduto) {
		this.codigoProduto = codigoProduto;
	}

	public String getDescricaoProduto() {
		return descricaoProduto;
	}

	public void setDescricaoProduto(String descricaoProduto) {
		this.descricaoProduto = descricaoProduto;
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	public BigDecimal getValorUnitario() {
		return valorUnitario;
	}

	public void setValorUnitario(BigDecimal valorUnitario) {
		this.valorUnitario = valorUnitario;
	}

	public BigDecimal getDescontoUnitario() {
		return descontoUnitario;
	}

	public void setDescontoUnitario(BigDecimal descontoUnitario) {
		this.descontoUnitario = descontoUnitario;
	}

	public BigDecimal getTotalItemSemDesconto() {
		return totalItemSemDesconto;
	}

	public void setTotalItemSemDesconto(BigDecimal totalItemSemDesconto) {
		this.totalItemSemDesconto = totalItemSemDesconto;
	}

	public BigDecimal getTotalItemComDesconto() {
		return totalItemComDesconto;
	}

	public void setTotalItemComDesconto(BigDecimal totalItemComDesconto) {
		this.totalItemComDesconto = totalItemComDesconto;
	}

	public BigDecimal getTotalItemRateado() {
		return totalItemRateado;
	}

	public void setTotalItemRateado(BigDecimal totalItemRateado) {
		this.totalItemRateado = totalItemRateado;
	}
}
