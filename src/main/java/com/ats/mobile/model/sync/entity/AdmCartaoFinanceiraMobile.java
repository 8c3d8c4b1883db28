/*
 * Card administrator as synced to the mobile devices.
 */
package com.ats.mobile.model.sync.entity;

/**
 * Carries a card administrator to the devices as its code and nickname, beside the id and version
 * set through the parent mobile entity.
 */
public class AdmCartaoFinanceiraMobile extends AbstractEntityMobile {

	private static final long serialVersionUID = 1L;

	private String codigo;
	private String apelido;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getApelido() {
		return apelido;
	}

	public void setApelido(String apelido) {
		this.apelido = apelido;
	}
}
