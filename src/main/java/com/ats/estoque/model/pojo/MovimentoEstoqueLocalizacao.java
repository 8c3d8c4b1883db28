/*
 * The part of a stock movement that went to (or left) one location of the branch.
 */
package com.ats.estoque.model.pojo;

import com.ats.basico.model.pojo.itemestoque.LocalizacaoFilial;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * Entity row for one location's share of a movement, owned by the localizacoes collection of that
 * movement.
 */
@Entity
public class MovimentoEstoqueLocalizacao extends PersistentImpl {

	private static final long serialVersionUID = 138668672393452751L;

	private MovimentoEstoque movimentoEstoque;
	private LocalizacaoFilial localizacaoFilial;
	private Double quantidade;

	/**
	 * Owning side of that collection and not nullable, so it must be set before saving or the
	 * insert fails.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public MovimentoEstoque getMovimentoEstoque() {
		return movimentoEstoque;
	}

	public void setMovimentoEstoque(MovimentoEstoque movimentoEstoque) {
		this.movimentoEstoque = movimentoEstoque;
	}

	/**
	 * The location may be null, and nothing here makes the location quantities add up to the
	 * quantity of the movement.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public LocalizacaoFilial getLocalizacaoFilial() {
		return localizacaoFilial;
	}

	public void setLocalizacaoFilial(LocalizacaoFilial localizacaoFilial) {
		this.localizacaoFilial = localizacaoFilial;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

}
