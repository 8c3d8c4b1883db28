/*
 * A grade of a GrupoInventario with its quantity, pointing at the count line it came from.
 */
package com.ats.estoque.model.pojo;

import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.faces.component.util.Identifiable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;

/**
 * Plain serializable bean with no mapping annotations, identified by id through Identifiable. It
 * puts a grade under a GrupoInventario (mestre) and keeps the ItemInventario it was built from in
 * original.
 */
public class ItemGrupoInventario implements Serializable, Identifiable<Long> {

	private static final long serialVersionUID = 408877671886971196L;

	private Long id;
	private GrupoInventario mestre;
	private ItemInventario original;
	private RelacionamentoGrade relacionamentoGrade;
	private Unidade unidade;
	/**
	 * quantidade is a BigDecimal, like the quantity of ItemInventario, so it can be copied from
	 * original without conversion.
	 */
	private BigDecimal quantidade;
	private Collection<SerieInventariada> series;
	private Date version;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public GrupoInventario getMestre() {
		return mestre;
	}

	public void setMestre(GrupoInventario mestre) {
		this.mestre = mestre;
	}

	public ItemInventario getOriginal() {
		return original;
	}

	public void setOriginal(ItemInventario original) {
		this.original = original;
	}

	public RelacionamentoGrade getRelacionamentoGrade() {
		return relacionamentoGrade;
	}

	public void setRelacionamentoGrade(RelacionamentoGrade relacionamentoGrade) {
		this.relacionamentoGrade = relacionamentoGrade;
	}

	public Unidade getUnidade() {
		return unidade;
	}

	public void setUnidade(Unidade unidade) {
		this.unidade = unidade;
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	public Collection<SerieInventariada> getSeries() {
		return series;
	}

	public void setSeries(Collection<SerieInventariada> series) {
		this.series = series;
	}

	/**
	 * version is only held here; nothing in this class compares it or updates it.
	 */
	public Date getVersion() {
		return version;
	}

	public void setVersion(Date version) {
		this.version = version;
	}

}
