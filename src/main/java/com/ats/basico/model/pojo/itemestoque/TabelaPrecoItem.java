/*
 * Price of an item in a price table: the price, the markup it was built with and its validity.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Audited price of one item in one table; item and table are stored as NOT_AUDITED references, so
 * old revisions show them as they are now.
 */
@Audited
@Entity
public class TabelaPrecoItem extends PersistentImpl {

	private static final long serialVersionUID = -3476219851305226542L;

	private Item item;
	private TabelaPreco tabelaPreco;
	private Double preco;
	private Double markup;
	private Periodo periodo;

	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public TabelaPreco getTabelaPreco() {
		return tabelaPreco;
	}

	public void setTabelaPreco(TabelaPreco tabelaPreco) {
		this.tabelaPreco = tabelaPreco;
	}

	/**
	 * Double, so the value carries binary rounding. Nothing here derives the price from the
	 * markup, so the two can disagree.
	 */
	public Double getPreco() {
		return preco;
	}

	public void setPreco(Double preco) {
		this.preco = preco;
	}

	/**
	 * Stored as given, with no check against preco or against the item's cost.
	 */
	public Double getMarkup() {
		return markup;
	}

	public void setMarkup(Double markup) {
		this.markup = markup;
	}

	/**
	 * Renames the columns of the embedded Periodo to periodoDataInicio and periodoDataFinal.
	 * Nothing here checks that the start comes before the end or that periods of one item do not
	 * overlap.
	 */
	@Embedded
	@AttributeOverrides({
	@AttributeOverride(name = "dataInicio", column = @Column(name = "periodoDataInicio")),
	@AttributeOverride(name = "dataFinal", column = @Column(name = "periodoDataFinal"))
	})
	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}
}
