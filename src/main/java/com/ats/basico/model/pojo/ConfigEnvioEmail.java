/*
 * Settings a branch sends e-mail with: SMTP server, port, user and password.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;

/**
 * Maps the SMTP settings as an audited entity, so each change to the server, port, user or
 * password is copied into its revision table.
 */
@Audited
@Entity
public class ConfigEnvioEmail extends PersistentImpl {

	private static final long serialVersionUID = -2298094280667486944L;

	private String servidorEnvio;
	private Integer porta;
	private String usuario;
	private String senha;

	@Column(length = 100)
	public String getServidorEnvio() {
		return servidorEnvio;
	}

	public void setServidorEnvio(String servidorEnvio) {
		this.servidorEnvio = servidorEnvio;
	}

	/**
	 * An Integer wrapper, so an unset port is null rather than zero; code reading it must handle
	 * null before using it as a port number.
	 */
	public Integer getPorta() {
		return porta;
	}

	public void setPorta(Integer porta) {
		this.porta = porta;
	}

	@Column(length = 100)
	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	@Column(length = 100)
	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}
}
