/*
 * One line of a standard quotation.
 */
package com.ats.compra.model.pojo;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.hibernate.validator.NotNull;

@Entity
public class ItemCotacaoPadrao extends PersistentImpl {

	private static final long serialVersionUID = 59958087144829416L;

	/**
	 * This is the owning standard quotation, joined by cotacaopadrao_id. It is loaded lazily, so
	 * read it while the session that loaded this line is still open.
	 */
	private CotacaoPadrao cotacaoPadrao;
	private Item item;
	private RelacionamentoGrade grade;
	private UnidadeItem unidadeItem;
	private Double quantidade;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cotacaopadrao_id")
	public CotacaoPadrao getCotacaoPadrao() {
		return cotacaoPadrao;
	}

	public void setCotacaoPadrao(CotacaoPadrao cotacaoPadrao) {
		this.cotacaoPadrao = cotacaoPadrao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@NotNull
	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public RelacionamentoGrade getGrade() {
		return grade;
	}

	public void setGrade(RelacionamentoGrade grade) {
		this.grade = grade;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public UnidadeItem getUnidadeItem() {
		return unidadeItem;
	}

	public void setUnidadeItem(UnidadeItem unidadeItem) {
		this.unidadeItem = unidadeItem;
	}

	/**
	 * The quantity is a Double, so null is possible on the object and is caught only when
	 * validation runs.
	 */
	@NotNull
	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

}
