/*
 * Bean for a product code, a description and a map from String keys to sets of Strings; the map's
 * getter creates it on demand.
 */
package com.ats.resulthgestor.model.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class EstoqueMinimoResulthGestor extends AbstractEntityGestor {

	private static final long serialVersionUID = -5478197813936004159L;

	private String codigoProduto;

	private String descricao;

	private Map<String, Set<String>> gradeFiliais;

	public String getCodigoProduto() {
		return codigoProduto;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setCodigoProduto(String codigoProduto) {
		this.codigoProduto = codigoProduto;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Map<String, Set<String>> getGradeFiliais() {
		// The first call creates a LinkedHashMap, which keeps insertion order, and later calls
		// return that same instance. A null passed to the setter is replaced by a new empty map on
		// the next get.
		if(gradeFiliais == null){
			gradeFiliais = new LinkedHashMap<String, Set<String>>();
		}
		
		return gradeFiliais;
	}

	public void setGradeFiliais(Map<String, Set<String>> gradeFiliais) {
		this.gradeFiliais = gradeFiliais;
	}

}
