/*
 * Profitability worked out for a sale when it asks for release: the operating cost, financial
 * expenses and operating margin (in value and percent) of the whole sale, its traffic-light rating
 * and the figures of each line.
 */
package com.ats.venda.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.venda.model.pojo.filtro.enumeration.RentabilidadeStatus;

import java.math.BigDecimal;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

/**
 * Not audited. Holds the totals for one document plus a set of per-line figures, which are saved
 * and deleted with it.
 */
@Entity
public class RentabilidadeVenda extends PersistentImpl {

	private static final long serialVersionUID = 376714825062248454L;

	private DoctoPedidoDevolucao pedido;
	/**
	 * Stored as the constant name, so renaming a RentabilidadeStatus constant leaves rows already
	 * saved unreadable, while reordering the constants is harmless.
	 */
	private RentabilidadeStatus rentabilidadeStatus;
	private BigDecimal valorCustoOperacional;
	private BigDecimal valorDespesasFinanceiras;
	private BigDecimal valorMargemRentabilidadeOperacional;
	private BigDecimal percentualRentabilidadeOperacional;
	private Set<RentabilidadeItem> itens;

	/**
	 * Owning side of a one-to-one on pedido_id; this mapping declares no unique constraint, so one
	 * profitability row per document depends on how callers save it.
	 */
	@OneToOne
	@JoinColumn(name = "pedido_id")
	public DoctoPedidoDevolucao getPedido() {
		return pedido;
	}

	public void setPedido(DoctoPedidoDevolucao pedido) {
		this.pedido = pedido;
	}

	@Enumerated(EnumType.STRING)
	public RentabilidadeStatus getRentabilidadeStatus() {
		return rentabilidadeStatus;
	}

	public void setRentabilidadeStatus(RentabilidadeStatus rentabilidadeStatus) {
		this.rentabilidadeStatus = rentabilidadeStatus;
	}

	/**
	 * Totals for the whole document with two decimals and 13 integer digits; none is derived from
	 * the items inside this class.
	 */
	@Column(precision = 15, scale = 2)
	public BigDecimal getValorCustoOperacional() {
		return valorCustoOperacional;
	}

	public void setValorCustoOperacional(BigDecimal valorCustoOperacional) {
		this.valorCustoOperacional = valorCustoOperacional;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getValorDespesasFinanceiras() {
		return valorDespesasFinanceiras;
	}

	public void setValorDespesasFinanceiras(BigDecimal valorDespesasFinanceiras) {
		this.valorDespesasFinanceiras = valorDespesasFinanceiras;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getValorMargemRentabilidadeOperacional() {
		return valorMargemRentabilidadeOperacional;
	}

	public void setValorMargemRentabilidadeOperacional(BigDecimal valorMargemRentabilidadeOperacional) {
		this.valorMargemRentabilidadeOperacional = valorMargemRentabilidadeOperacional;
	}

	/**
	 * The percentage keeps four decimals, so a value such as 12.3456 is stored exactly while
	 * 12.34567 is not.
	 */
	@Column(precision = 15, scale = 4)
	public BigDecimal getPercentualRentabilidadeOperacional() {
		return percentualRentabilidadeOperacional;
	}

	public void setPercentualRentabilidadeOperacional(BigDecimal percentualRentabilidadeOperacional) {
		this.percentualRentabilidadeOperacional = percentualRentabilidadeOperacional;
	}

	/**
	 * Cascade ALL saves and removes every RentabilidadeItem with this row; each item must
	 * reference this row through rentabilidadeVenda, since that side owns the key. As a Set, items
	 * that compare equal are kept once.
	 */
	@OneToMany(mappedBy = "rentabilidadeVenda", cascade = CascadeType.ALL)
	public Set<RentabilidadeItem> getItens() {
		return itens;
	}

	public void setItens(Set<RentabilidadeItem> itens) {
		this.itens = itens;
	}
}
