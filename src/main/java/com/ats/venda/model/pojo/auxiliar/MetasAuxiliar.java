/*
 * One line of the goals query: the entity the goals belong to and, for each period key (month and
 * year), the sales set against the goal.
 */
package com.ats.venda.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class MetasAuxiliar implements Serializable {

	private static final long serialVersionUID = 781792614688273119L;

	private String entidade;
	private Map<String, VendasParaMetasAux> mapValores;

	public String getEntidade() {
		return entidade;
	}

	public void setEntidade(String entidade) {
		this.entidade = entidade;
	}

	public Map<String, VendasParaMetasAux> getMapValores() {
		return mapValores;
	}

	public void setMapValores(Map<String, VendasParaMetasAux> mapValores) {
		this.mapValores = mapValores;
	}

	public MetasAuxiliar() {
		this.mapValores = new LinkedHashMap<String, VendasParaMetasAux>();
	}
}
