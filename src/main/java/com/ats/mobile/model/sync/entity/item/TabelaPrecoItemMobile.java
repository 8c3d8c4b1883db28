/*
 * Price of an item in one price table: the tabelaPreco id, a markup and a preco, with version
 * excluded from JSON binding. Markup and preco are stored independently, and nothing here computes
 * one from the other.
 */
package com.ats.mobile.model.sync.entity.item;

import com.ats.mobile.model.sync.entity.AbstractEntityMobile;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(value={"version"}, ignoreUnknown=true)
public class TabelaPrecoItemMobile extends AbstractEntityMobile {

	private static final long serialVersionUID = 1248463258453128376L;
	
	private Long tabelaPreco;
	private Double markup;
	private Double preco;
	
	public Long getTabelaPreco() {
		return tabelaPreco;
	}
	
	public void setTabelaPreco(Long tabelaPreco) {
		this.tabelaPreco = tabelaPreco;
	}
	
	public Double getMarkup() {
		return markup;
	}
	
	public void setMarkup(Double markup) {
		this.markup = markup;
	}
	
	public Double getPreco() {
		return preco;
	}
	
	public void setPreco(Double preco) {
		this.preco = preco;
	}

}
