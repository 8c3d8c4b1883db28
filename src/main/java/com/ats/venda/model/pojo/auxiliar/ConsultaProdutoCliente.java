/*
 * Product total of the customer sales query in product view, a row of that screen (which lists
 * persistent rows).
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.pojo.impl.PersistentImpl;

/**
 * The class extends PersistentImpl without an entity annotation, so it gains the inherited members
 * but is built from query results.
 */
public class ConsultaProdutoCliente extends PersistentImpl {

	private static final long serialVersionUID = 91291568384208232L;

	private Item item;
	/**
	 * Item and grade together name the product that the quantity and total belong to.
	 */
	private RelacionamentoGrade grade;
	/**
	 * Quantity and total are Doubles, so sums carry binary rounding and should be formatted before
	 * display.
	 */
	private Double quantidade;
	private Double total;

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

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public Double getTotal() {
		return total;
	}

	public void setTotal(Double total) {
		this.total = total;
	}
}
