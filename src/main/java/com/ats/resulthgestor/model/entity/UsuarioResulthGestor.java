/*
 * Manager user sent to Resulth Gestor: name, login, password hash, the codes of the branches the
 * user works in and whether the user uses the Gestor, on top of the key, version and token of
 * AbstractEntityGestor.
 */
package com.ats.resulthgestor.model.entity;

import java.util.List;

public class UsuarioResulthGestor extends AbstractEntityGestor {

	private static final long serialVersionUID = -2004938937367436893L;

	private String nome;

	private String login;

	private String senha;

	private List<String> idFiliais;

	private Boolean usaGestor;

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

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

	public List<String> getIdFiliais() {
		return idFiliais;
	}

	public void setIdFiliais(List<String> idFiliais) {
		this.idFiliais = idFiliais;
	}

	public Boolean getUsaGestor() {
		return usaGestor;
	}

	public void setUsaGestor(Boolean usaGestor) {
		this.usaGestor = usaGestor;
	}

}
