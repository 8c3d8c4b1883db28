/*
 * Stock of a branch with the quantity on open purchase orders.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import java.math.BigDecimal;

/**
 * Inherits estoque and filial from its parent and adds three fields; instances fit wherever a
 * FilialEstoque is expected.
 */
public class FilialEstoqueAuxiliar extends FilialEstoque {

	private static final long serialVersionUID = 3220319475015324144L;

	/**
	 * Separate from the inherited filial; nothing here reads the name from that object.
	 */
	private String nomeFilial;

	/**
	 * A Double, while estoqueReservado and the inherited estoque are BigDecimal, so combining them
	 * needs a conversion first.
	 */
	private Double estoqueOrdemCompraAberto;
	/**
	 * Null until set.
	 */
	private BigDecimal estoqueReservado;

	public String getNomeFilial() {
		return nomeFilial;
	}

	public void setNomeFilial(String nomeFilial) {
		this.nomeFilial = nomeFilial;
	}

	public Double getEstoqueOrdemCompraAberto() {
		return estoqueOrdemCompraAberto;
	}

	public void setEstoqueOrdemCompraAberto(Double estoqueOrdemCompraAberto) {
		this.estoqueOrdemCompraAberto = estoqueOrdemCompraAberto;
	}

	public BigDecimal getEstoqueReservado() {
		return estoqueReservado;
	}

	public void setEstoqueReservado(BigDecimal estoqueReservado) {
		this.estoqueReservado = estoqueReservado;
	}
}
