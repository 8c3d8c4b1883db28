/*
 * Bean pairing a branch key with a user key, both held as String, unlike the Long keys in most
 * other beans here; no format check is made, so any text is accepted.
 */
package com.ats.resulthgestor.model.entity;

public class UsuarioFilialLiberacaoRemotaResulthGestor extends AbstractEntityGestor {

	private static final long serialVersionUID = -2458116829750111957L;

	private String chaveFilialERP;

	private String chaveUsuarioERP;

	public String getChaveFilialERP() {
		return chaveFilialERP;
	}

	public void setChaveFilialERP(String chaveFilialERP) {
		this.chaveFilialERP = chaveFilialERP;
	}

	public String getChaveUsuarioERP() {
		return chaveUsuarioERP;
	}

	public void setChaveUsuarioERP(String chaveUsuarioERP) {
		this.chaveUsuarioERP = chaveUsuarioERP;
	}

}
