/*
 * A product part counted in an inventory.
 */
package com.ats.estoque.model.pojo;

import com.ats.basico.model.pojo.itemestoque.ParteProduto;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

/**
 * Entity row with no reference back to its Inventario. It is linked only through the join table
 * Inventario_ParteProdutoInventario and is deleted when dropped from partesProduto.
 */
@Entity
public class ParteProdutoInventario extends PersistentImpl {

	private static final long serialVersionUID = 31032359517904083L;

	private ParteProduto parteProduto;
	private BigDecimal quantidade;

	@ManyToOne(fetch = FetchType.LAZY)
	public ParteProduto getParteProduto() {
		return parteProduto;
	}

	public void setParteProduto(ParteProduto parteProduto) {
		this.parteProduto = parteProduto;
	}

	/**
	 * 15/3 limits: up to 12 integer digits and 3 decimals, for example 999.125.
	 */
	@Column(precision = 15, scale = 3)
	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

}
