/*
 * A line of the log query: one revision of one record, with the kind of change, when it was made
 * and by whom.
 */
package com.ats.auditoria.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.Date;

import org.hibernate.envers.RevisionType;

/**
 * The DAO fills each line from one revision row, and busca reads it back to reload the record's
 * state from classeEntidade, idEntidade and revisao. usuario holds just the login, null when the
 * revision has no user.
 */
public class LinhaLog implements Serializable {

	private static final long serialVersionUID = 6052983993301283637L;

	/**
	 * Stored as Class.getName gives it; busca loads it with Class.forName, so a simple name would
	 * not resolve.
	 */
	private String classeEntidade;

	private Long idEntidade;

	private Long revisao;

	private Date dataHora;

	private String usuario;

	private RevisionType tipo;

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

	public Long getRevisao() {
		return revisao;
	}

	public void setRevisao(Long revisao) {
		this.revisao = revisao;
	}

	public Date getDataHora() {
		return dataHora;
	}

	public void setDataHora(Date dataHora) {
		this.dataHora = dataHora;
	}

	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	public RevisionType getTipo() {
		return tipo;
	}

	public void setTipo(RevisionType tipo) {
		this.tipo = tipo;
	}

}
