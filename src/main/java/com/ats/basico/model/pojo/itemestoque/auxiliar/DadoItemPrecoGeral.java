/*
 * Item of the general price maintenance with its cost per branch.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import java.io.Serializable;
import java.util.Map;

public class DadoItemPrecoGeral implements Serializable {

	private static final long serialVersionUID = -3947856137128548781L;

	private String codigo;
	private String descricao;
	/**
	 * Costs are keyed by a String per branch; the field is null until set and nothing here
	 * supplies a default.
	 */
	private Map<String, Double> precoCustoPorFilial;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Returns the stored map itself, so a put through it changes this object.
	 */
	public Map<String, Double> getPrecoCustoPorFilial() {
		return precoCustoPorFilial;
	}

	/**
	 * Keeps the caller's map by reference, not as a copy.
	 */
	public void setPrecoCustoPorFilial(Map<String, Double> precoCustoPorFilial) {
		this.precoCustoPorFilial = precoCustoPorFilial;
	}
}
