/*
 * A dispatched line in the reception query, with the serials sent.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Plain holder of one line's item, grade, quantity and serial list.
 */
public class RecepcaoMercadoriaDetalhe implements Serializable {

	private static final long serialVersionUID = 204212912845880607L;

	private Item item;
	private RelacionamentoGrade grade;
	/**
	 * Nothing here ties the number of entries in series to this quantity.
	 */
	private BigDecimal quantidade;
	/**
	 * A Boolean wrapper, so it may be null as well as true or false; unboxing a null value throws
	 * NullPointerException.
	 */
	private Boolean utilizaSerie;
	/**
	 * The list reference is stored and returned without copying; null until set.
	 */
	private List<String> series;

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

	public Boolean getUtilizaSerie() {
		return utilizaSerie;
	}

	public void setUtilizaSerie(Boolean utilizaSerie) {
		this.utilizaSerie = utilizaSerie;
	}

	public List<String> getSeries() {
		return series;
	}

	public void setSeries(List<String> series) {
		this.series = series;
	}

}
