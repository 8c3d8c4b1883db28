/*
 * Price table as synced to the mobile devices; the branches go by id.
 */
package com.ats.mobile.model.sync.entity.item;

import com.ats.mobile.model.sync.entity.AbstractEntityMobile;

import java.util.Set;

/**
 * Both flags are primitive booleans, so a table whose flags were never set reads as inactive and
 * not default, never as null.
 */
public class TabelaPrecoMobile extends AbstractEntityMobile {

	private static final long serialVersionUID = 1L;

	private String descricao;
	private boolean ativo;
	private boolean padrao;
	/**
	 * Boxed, so a table with no discount value can stay null, which is kept apart from an explicit
	 * 0.
	 */
	private Double percentualDesconto;
	/**
	 * Holds the branch ids as a Set, so each branch appears at most once. A null set and an empty
	 * set are distinct states.
	 */
	private Set<Long> filiais;

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public boolean isAtivo() {
		return ativo;
	}

	public void setAtivo(boolean ativo) {
		this.ativo = ativo;
	}

	public boolean isPadrao() {
		return padrao;
	}

	public void setPadrao(boolean padrao) {
		this.padrao = padrao;
	}

	public Double getPercentualDesconto() {
		return percentualDesconto;
	}

	public void setPercentualDesconto(Double percentualDesconto) {
		this.percentualDesconto = percentualDesconto;
	}

	public Set<Long> getFiliais() {
		return filiais;
	}

	public void setFiliais(Set<Long> filiais) {
		this.filiais = filiais;
	}
}
