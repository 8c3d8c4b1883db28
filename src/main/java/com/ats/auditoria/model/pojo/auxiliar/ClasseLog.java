/*
 * An audited entity class offered in the log query: its name and its description.
 */
package com.ats.auditoria.model.pojo.auxiliar;

import java.io.Serializable;

public class ClasseLog implements Serializable {

	private static final long serialVersionUID = -2432301983734125406L;

	private final String classe;

	private final String descricao;

	public ClasseLog(String classe, String descricao) {
		this.classe = classe;
		this.descricao = descricao;
	}

	public String getClasse() {
		return classe;
	}

	public String getDescricao() {
		return descricao;
	}

}
