/*
 * A grade of a GrupoInicioEstoque with its quantity and prices, pointing at the line it came from.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.pojo.ItemInicioEstoque;
import com.ats.framework.faces.component.util.Identifiable;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Plain holder whose identity is the id field, exposed through getId and setId to satisfy
 * Identifiable<Long>; it keeps its own quantity and prices apart from the line referenced by
 * original.
 */
public class ItemGrupoInicioEstoque implements Serializable, Identifiable<Long> {

	private static final long serialVersionUID = 320669324993161192L;

	/**
	 * Null until setId is called; nothing in this class assigns or generates it.
	 */
	private Long id;
	/**
	 * Back reference to the owning group; setMestre only stores the reference and changes no state
	 * on the group itself.
	 */
	private GrupoInicioEstoque mestre;
	/**
	 * Only a reference is kept; quantity and prices below are separate fields, so changing them
	 * here does not touch the original line.
	 */
	private ItemInicioEstoque original;
	private RelacionamentoGrade relacionamentoGrade;
	private Unidade unidadeSaida;
	/**
	 * The three BigDecimal values are stored exactly as passed, with no scale, rounding or null
	 * check applied by the setters.
	 */
	private BigDecimal quantidade;
	private BigDecimal precoCusto;
	private BigDecimal precoMedio;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public GrupoInicioEstoque getMestre() {
		return mestre;
	}

	public void setMestre(GrupoInicioEstoque mestre) {
		this.mestre = mestre;
	}

	public ItemInicioEstoque getOriginal() {
		return original;
	}

	public void setOriginal(ItemInicioEstoque original) {
		this.original = original;
	}

	public RelacionamentoGrade getRelacionamentoGrade() {
		return relacionamentoGrade;
	}

	public void setRelacionamentoGrade(RelacionamentoGrade relacionamentoGrade) {
		this.relacionamentoGrade = relacionamentoGrade;
	}

	public Unidade getUnidadeSaida() {
		return unidadeSaida;
	}

	public void setUnidadeSaida(Unidade unidadeSaida) {
		this.unidadeSaida = unidadeSaida;
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	public BigDecimal getPrecoCusto() {
		return precoCusto;
	}

	public void setPrecoCusto(BigDecimal precoCusto) {
		this.precoCusto = precoCusto;
	}

	public BigDecimal getPrecoMedio() {
		return precoMedio;
	}

	public void setPrecoMedio(BigDecimal precoMedio) {
		this.precoMedio = precoMedio;
	}

}
