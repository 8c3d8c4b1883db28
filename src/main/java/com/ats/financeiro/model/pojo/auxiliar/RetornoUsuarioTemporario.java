/*
 * Login and password of a temporary user created for a release.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import java.io.Serializable;

public class RetornoUsuarioTemporario implements Serializable {

	private static final long serialVersionUID = 7821888783750806051L;

	private String login;
	private String senha;

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}
}
