/*
 * Profitability of one line of a sale: purchase and final cost, commission, other expenses and the
 * operating contribution margin.
 */
package com.ats.venda.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * Not audited. Rows are saved and removed through the cascade on RentabilidadeVenda.itens, one per
 * sale line measured.
 */
@Entity
public class RentabilidadeItem extends PersistentImpl {

	private static final long serialVersionUID = 371092245042751556L;

	/**
	 * Owning side of RentabilidadeVenda.itens: it must point to the parent for the row to appear
	 * in that set after reload.
	 */
	private RentabilidadeVenda rentabilidadeVenda;
	/**
	 * The measured sale line; no cascade, so the PedidoItem must already exist.
	 */
	private PedidoItem item;
	private BigDecimal valorCustoCompra;
	private BigDecimal valorCustoFinal;
	private BigDecimal valorComissao;
	private BigDecimal valorOutrasDespesas;
	private BigDecimal valorMargemContribuicaoOperacional;

	@ManyToOne
	public RentabilidadeVenda getRentabilidadeVenda() {
		return rentabilidadeVenda;
	}

	public void setRentabilidadeVenda(RentabilidadeVenda rentabilidadeVenda) {
		this.rentabilidadeVenda = rentabilidadeVenda;
	}

	@ManyToOne
	public PedidoItem getItem() {
		return item;
	}

	public void setItem(PedidoItem item) {
		this.item = item;
	}

	/**
	 * Costs keep four decimals (precision 15 leaves 11 integer digits), so a unit cost of 1.23456
	 * cannot be stored exactly and the database rounds or cuts it to four places.
	 */
	@Column(precision = 15, scale = 4)
	public BigDecimal getValorCustoCompra() {
		return valorCustoCompra;
	}

	public void setValorCustoCompra(BigDecimal valorCustoCompra) {
		this.valorCustoCompra = valorCustoCompra;
	}

	@Column(precision = 15, scale = 4)
	public BigDecimal getValorCustoFinal() {
		return valorCustoFinal;
	}

	public void setValorCustoFinal(BigDecimal valorCustoFinal) {
		this.valorCustoFinal = valorCustoFinal;
	}

	/**
	 * Money values keep two decimals, leaving 13 integer digits.
	 */
	@Column(precision = 15, scale = 2)
	public BigDecimal getValorComissao() {
		return valorComissao;
	}

	public void setValorComissao(BigDecimal valorComissao) {
		this.valorComissao = valorComissao;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getValorOutrasDespesas() {
		return valorOutrasDespesas;
	}

	public void setValorOutrasDespesas(BigDecimal valorOutrasDespesas) {
		this.valorOutrasDespesas = valorOutrasDespesas;
	}

	/**
	 * Stored as given; this class does not compute the margin from the costs, commission or
	 * expenses.
	 */
	@Column(precision = 15, scale = 2)
	public BigDecimal getValorMargemContribuicaoOperacional() {
		return valorMargemContribuicaoOperacional;
	}

	public void setValorMargemContribuicaoOperacional(BigDecimal valorMargemContribuicaoOperacional) {
		this.valorMargemContribuicaoOperacional = valorMargemContribuicaoOperacional;
	}
}
