/*
 * An item whose count differs from its stock in an inventory adjustment with parts: the stock,
 * the quantity counted and how many could be assembled from the parts counted.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Holds the three quantities of one item and grade. getDiferenca is computed on each call from the
 * stored values, so it reflects any later setter call.
 */
public class ItemDivergenteAcertoInventario implements Serializable, Comparable<ItemDivergenteAcertoInventario> {

	private static final long serialVersionUID = 463381004206816405L;

	private Item item;
	private RelacionamentoGrade relacionamentoGrade;
	private BigDecimal quantidadeEstoque;
	private BigDecimal quantidadeInventariada;
	/**
	 * Stored alongside the other two quantities but not read by getDiferenca, which uses only the
	 * counted and stock quantities.
	 */
	private BigDecimal quantidadeMontavel;

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public RelacionamentoGrade getRelacionamentoGrade() {
		return relacionamentoGrade;
	}

	public void setRelacionamentoGrade(RelacionamentoGrade relacionamentoGrade) {
		this.relacionamentoGrade = relacionamentoGrade;
	}

	public BigDecimal getQuantidadeEstoque() {
		return quantidadeEstoque;
	}

	public void setQuantidadeEstoque(BigDecimal quantidadeEstoque) {
		this.quantidadeEstoque = quantidadeEstoque;
	}

	public BigDecimal getQuantidadeInventariada() {
		return quantidadeInventariada;
	}

	public void setQuantidadeInventariada(BigDecimal quantidadeInventariada) {
		this.quantidadeInventariada = quantidadeInventariada;
	}

	public BigDecimal getQuantidadeMontavel() {
		return quantidadeMontavel;
	}

	public void setQuantidadeMontavel(BigDecimal quantidadeMontavel) {
		this.quantidadeMontavel = quantidadeMontavel;
	}

	public BigDecimal getDiferenca() {
		// Counted minus stock, with each value passed through BigDecimalUtil.quantity first. If
		// the values pass through unchanged, 8 counted against 10 in stock gives 8 − 10 = −2, so a
		// negative result means fewer were counted than stocked.
		return BigDecimalUtil.quantity(quantidadeInventariada).subtract(BigDecimalUtil.quantity(quantidadeEstoque));
	}

	/**
	 * By item code, then grade description.
	 */
	@Override
	public int compareTo(ItemDivergenteAcertoInventario outro) {
		// The ternary turns a null item into a null code before NullUtil.stringNotNull, so no
		// method is called on a null item. Codes compare as text, so "100" sorts before "20".
		int comp = NullUtil.stringNotNull(item == null ? null : item.getCodigo())
				.compareTo(NullUtil.stringNotNull(outro.item == null ? null : outro.item.getCodigo()));
		if (comp != 0) {
			return comp;
		}
		// Reached only when the item codes are equal; grade descriptions then break the tie as
		// text, with null grades handled the same way.
		return NullUtil.stringNotNull(relacionamentoGrade == null ? null : relacionamentoGrade.getDescricao())
				.compareTo(NullUtil.stringNotNull(outro.relacionamentoGrade == null ? null : outro.relacionamentoGrade.getDescricao()));
	}

}
