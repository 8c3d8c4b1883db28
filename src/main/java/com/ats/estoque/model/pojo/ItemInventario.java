/*
 * One line of an inventory count: item, grade, unit and quantity counted, with the serial
 * numbers found and the serial movements the adjustment made for them.
 */
package com.ats.estoque.model.pojo;

import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

/**
 * Entity row of a count line. The serial numbers found are owned with orphan removal; the serial
 * movements are cascaded but are not removed as orphans.
 */
@Entity
public class ItemInventario extends PersistentImpl {

	private static final long serialVersionUID = 192881236195288536L;

	private Item item;
	private RelacionamentoGrade relacionamentoGrade;
	private Unidade unidade;
	private BigDecimal quantidade;
	private Collection<SerieInventariada> series;
	private Collection<InventarioSerial> seriesMovimentadas;

	@ManyToOne(fetch = FetchType.LAZY)
	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public RelacionamentoGrade getRelacionamentoGrade() {
		return relacionamentoGrade;
	}

	public void setRelacionamentoGrade(RelacionamentoGrade relacionamentoGrade) {
		this.relacionamentoGrade = relacionamentoGrade;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Unidade getUnidade() {
		return unidade;
	}

	public void setUnidade(Unidade unidade) {
		this.unidade = unidade;
	}

	/**
	 * Same 15/3 limits as the other quantities here: at most 12 integer digits and 3 decimals.
	 */
	@Column(precision = 15, scale = 3)
	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	/**
	 * Unidirectional one-to-many keyed by column iteminventario_id in the SerieInventariada table;
	 * removing an entry from the collection deletes that row.
	 */
	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
	@JoinColumn(name = "iteminventario_id")
	public Collection<SerieInventariada> getSeries() {
		return series;
	}

	public void setSeries(Collection<SerieInventariada> series) {
		this.series = series;
	}

	/**
	 * Inverse of InventarioSerial.itemInventario, so the foreign key is written only when that
	 * field is set. With no orphan removal, removing an entry from this collection leaves its row
	 * in place.
	 */
	@OneToMany(mappedBy = "itemInventario", cascade = CascadeType.ALL)
	public Collection<InventarioSerial> getSeriesMovimentadas() {
		return seriesMovimentadas;
	}

	public void setSeriesMovimentadas(Collection<InventarioSerial> seriesMovimentadas) {
		this.seriesMovimentadas = seriesMovimentadas;
	}

}
