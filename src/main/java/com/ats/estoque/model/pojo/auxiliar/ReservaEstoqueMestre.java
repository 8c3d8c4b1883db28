/*
 * An item and grade in the reservation query with its stock and the quantity reserved.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;

import java.io.Serializable;

/**
 * Stock, reserved and available quantities are three independent Double fields.
 */
public class ReservaEstoqueMestre implements Serializable {

	private static final long serialVersionUID = 249862224981559579L;

	/**
	 * Item and grade together identify the line; nothing here checks that they match.
	 */
	private Item item;
	private RelacionamentoGrade relacionamentoGrade;
	/**
	 * Double values are subject to binary rounding, and a null value throws NullPointerException
	 * when unboxed.
	 */
	private Double estoque;
	private Double totalReservado;
	/**
	 * Not derived here: stock 10 and reserved 4 do not make disponivel 6 unless the caller sets it
	 * that way.
	 */
	private Double disponivel;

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

	public Double getEstoque() {
		return estoque;
	}

	public void setEstoque(Double estoque) {
		this.estoque = estoque;
	}

	public Double getTotalReservado() {
		return totalReservado;
	}

	public void setTotalReservado(Double totalReservado) {
		this.totalReservado = totalReservado;
	}

	public Double getDisponivel() {
		return disponivel;
	}

	public void setDisponivel(Double disponivel) {
		this.disponivel = disponivel;
	}

}
