/*
 * The state of a record in one revision, with the revision itself, its values as text, and the
 * states of its detail records when they are compared side by side.
 */
package com.ats.auditoria.model.pojo.auxiliar;

import com.ats.auditoria.model.pojo.RevisaoEntidade;
import com.ats.framework.model.pojo.Persistent;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class DadoRevisao implements Serializable {

	private static final long serialVersionUID = -470416286700014137L;

	private RevisaoEntidade revisao;

	private Persistent valor;

	private List<DadoRevisao> detalhes;

	/**
	 * The record's values in the revision as text, by property.
	 */
	private Map<String, String> valores;

	public RevisaoEntidade getRevisao() {
		return revisao;
	}

	public void setRevisao(RevisaoEntidade revisao) {
		this.revisao = revisao;
	}

	public Persistent getValor() {
		return valor;
	}

	public void setValor(Persistent valor) {
		this.valor = valor;
	}

	public List<DadoRevisao> getDetalhes() {
		return detalhes;
	}

	public void setDetalhes(List<DadoRevisao> detalhes) {
		this.detalhes = detalhes;
	}

	public Map<String, String> getValores() {
		return valores;
	}

	public void setValores(Map<String, String> valores) {
		this.valores = valores;
	}

}
