/*
 * Context of one run of the card reconciliation: the alerts raised for the user and attributes
 * that one step of the run leaves for a later one.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContextoConciliacaoCartao implements Serializable {

	private static final long serialVersionUID = 1092721258907265477L;

	private List<String> alertas;
	private Map<String, Object> atributosLocais;

	public ContextoConciliacaoCartao() {
		this.alertas = new ArrayList<String>();
		this.atributosLocais = new HashMap<String, Object>();
	}

	/**
	 * Adds an alert to be shown to the user at the end of the run.
	 */
	public void alerta(String mensagem) {
		alertas.add(mensagem);
	}

	public List<String> getAlertas() {
		return alertas;
	}

	public Map<String, Object> getAtributosLocais() {
		return atributosLocais;
	}
}
