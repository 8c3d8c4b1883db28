/*
 * Balance of an item and grade of a purchase order.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Pairs an Item and its RelacionamentoGrade with quantidade and saldo. saldo is not derived from
 * quantidade here, so both hold whatever the caller sets, and nothing stops saldo from going
 * negative or exceeding quantidade.
 */
public class SaldoOrdemCompraMestre implements Serializable {

	private static final long serialVersionUID = 236706543252004821L;

	private Item item;
	/**
	 * SaldoOrdemCompraNF refers to item and grade by the strings codigoItem and codigoGrade
	 * instead of by these objects.
	 */
	private RelacionamentoGrade grade;
	private BigDecimal quantidade;
	private BigDecimal saldo;

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public RelacionamentoGrade getGrade() {
		return grade;
	}

	public void setGrade(RelacionamentoGrade grade) {
		this.grade = grade;
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	public BigDecimal getSaldo() {
		return saldo;
	}

	public void setSaldo(BigDecimal saldo) {
		this.saldo = saldo;
	}
}
