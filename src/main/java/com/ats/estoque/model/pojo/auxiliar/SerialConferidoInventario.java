/*
 * A serial of the spreadsheet of counted serials checked against the stock of the branch.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.io.Serializable;

/**
 * Holds text only: serial, item code and description, and a status.
 */
public class SerialConferidoInventario implements Serializable {

	private static final long serialVersionUID = 944707649009393929L;

	/**
	 * The serial as read, with no format check.
	 */
	private String serial;
	private String codigo;
	private String descricao;
	/**
	 * Free text; this class defines no set of allowed statuses.
	 */
	private String situacao;

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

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

	public String getSituacao() {
		return situacao;
	}

	public void setSituacao(String situacao) {
		this.situacao = situacao;
	}

}
