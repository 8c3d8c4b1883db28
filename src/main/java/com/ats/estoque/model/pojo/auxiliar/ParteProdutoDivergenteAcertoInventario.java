/*
 * A product part counted that no item used in the inventory adjustment.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.ParteProduto;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Ordered by compareTo on the part code; equals is inherited from Object, so two instances with
 * the same code compare as 0 yet are not equal.
 */
public class ParteProdutoDivergenteAcertoInventario implements Serializable, Comparable<ParteProdutoDivergenteAcertoInventario> {

	private static final long serialVersionUID = 836497174976400047L;

	private ParteProduto parteProduto;
	/**
	 * Both quantities may be null; getQuantidadeRestante routes each through
	 * BigDecimalUtil.quantity before using it.
	 */
	private BigDecimal quantidadeInventariada;
	private BigDecimal quantidadeUtilizada;

	public ParteProduto getParteProduto() {
		return parteProduto;
	}

	public void setParteProduto(ParteProduto parteProduto) {
		this.parteProduto = parteProduto;
	}

	public BigDecimal getQuantidadeInventariada() {
		return quantidadeInventariada;
	}

	public void setQuantidadeInventariada(BigDecimal quantidadeInventariada) {
		this.quantidadeInventariada = quantidadeInventariada;
	}

	public BigDecimal getQuantidadeUtilizada() {
		return quantidadeUtilizada;
	}

	public void setQuantidadeUtilizada(BigDecimal quantidadeUtilizada) {
		this.quantidadeUtilizada = quantidadeUtilizada;
	}

	/**
	 * Computed on every call, not stored: counted minus used, each normalized by
	 * BigDecimalUtil.quantity first. With 10 counted and 4 used the remainder is 6, and nothing
	 * here clamps it when used exceeds counted.
	 */
	public BigDecimal getQuantidadeRestante() {
		return BigDecimalUtil.quantity(quantidadeInventariada).subtract(BigDecimalUtil.quantity(quantidadeUtilizada));
	}

	/**
	 * By part code.
	 */
	@Override
	public int compareTo(ParteProdutoDivergenteAcertoInventario outro) {
		// A null part or a null code goes through NullUtil.stringNotNull, so String.compareTo is
		// never called on null; outro itself must not be null. The order is case-sensitive
		// character order, so "B10" sorts before "B2".
		return NullUtil.stringNotNull(parteProduto == null ? null : parteProduto.getCodigo())
				.compareTo(NullUtil.stringNotNull(outro.parteProduto == null ? null : outro.parteProduto.getCodigo()));
	}

}
