/*
 * Quantity and unit price converted to a unit of an item.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import com.ats.basico.model.pojo.itemestoque.UnidadeItem;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Holds values only: nothing here converts quantities or multiplies quantity by unit value.
 */
public class QuantidadeConvertidaUnidade implements Serializable {

	private static final long serialVersionUID = 6933013302390302251L;

	/**
	 * The unit the values are stated in.
	 */
	private UnidadeItem unidade;
	private BigDecimal quantidade;
	private BigDecimal valorUnit;

	/**
	 * Leaves all three fields null.
	 */
	public QuantidadeConvertidaUnidade() {
	}

	/**
	 * Sets only the unit; quantidade and valorUnit stay null until set.
	 */
	public QuantidadeConvertidaUnidade(UnidadeItem unidade) {
		this.unidade = unidade;
	}

	/**
	 * Stores all three references as given, with no check or scaling.
	 */
	public QuantidadeConvertidaUnidade(UnidadeItem unidade, BigDecimal quantidade, BigDecimal valorUnit) {
		this.unidade = unidade;
		this.quantidade = quantidade;
		this.valorUnit = valorUnit;
	}

	public UnidadeItem getUnidade() {
		return unidade;
	}

	public void setUnidade(UnidadeItem unidade) {
		this.unidade = unidade;
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	/**
	 * May return null when only the unit was given.
	 */
	public BigDecimal getValorUnit() {
		return valorUnit;
	}

	public void setValorUnit(BigDecimal valorUnit) {
		this.valorUnit = valorUnit;
	}
}
