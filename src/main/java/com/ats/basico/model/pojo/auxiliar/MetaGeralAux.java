/*
 * Plain holder of totals for invoiced amounts and placed orders, with the commission on each,
 * tagged by an id. It is neither an entity nor serializable, and it never computes its values.
 */
package com.ats.basico.model.pojo.auxiliar;

import java.math.BigDecimal;

public class MetaGeralAux {

	/**
	 * Every field starts null, so readers must guard against totals that were never set.
	 */
	private Long 			id;
	private BigDecimal 		totalFaturado;
	private BigDecimal 		totalPedidos;
	/**
	 * The commission on the invoiced total is kept apart from the commission on orders, and
	 * nothing links either one to its base total.
	 */
	private BigDecimal 		comissaoTotalFaturado;
	private BigDecimal 		comissaoTotalPedidos;

	
	public Long getId() {
		return id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	
	public BigDecimal getTotalFaturado() {
		return totalFaturado;
	}
	
	public void setTotalFaturado(BigDecimal totalFaturado) {
		this.totalFaturado = totalFaturado;
	}
	
	public BigDecimal getTotalPedidos() {
		return totalPedidos;
	}
	
	public void setTotalPedidos(BigDecimal totalPedidos) {
		this.totalPedidos = totalPedidos;
	}

	public BigDecimal getComissaoTotalFaturado() {
		return comissaoTotalFaturado;
	}

	public void setComissaoTotalFaturado(BigDecimal comissaoTotalFaturado) {
		this.comissaoTotalFaturado = comissaoTotalFaturado;
	}

	public BigDecimal getComissaoTotalPedidos() {
		return comissaoTotalPedidos;
	}

	public void setComissaoTotalPedidos(BigDecimal comissaoTotalPedidos) {
		this.comissaoTotalPedidos = comissaoTotalPedidos;
	}
	
	
}
