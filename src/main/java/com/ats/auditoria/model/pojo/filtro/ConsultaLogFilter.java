/*
 * Criteria of the log query: the audited class (required), and optionally the record id and the
 * period of the changes.
 */
package com.ats.auditoria.model.pojo.filtro;

import com.ats.framework.model.pojo.Periodo;

import java.io.Serializable;

public class ConsultaLogFilter implements Serializable {

	private static final long serialVersionUID = -2907802339405557216L;

	private String classeEntidade;

	private Long idEntidade;

	private Periodo periodo;

	public String getClasseEntidade() {
		return classeEntidade;
	}

	public void setClasseEntidade(String classeEntidade) {
		this.classeEntidade = classeEntidade;
	}

	public Long getIdEntidade() {
		return idEntidade;
	}

	public void setIdEntidade(Long idEntidade) {
		this.idEntidade = idEntidade;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

}
