/*
 * Access data a device sends to log in (login, password and branch) and receives back: the user's
 * name and id, the seller tied to the user and the permissions (by alias) the user has.
 */
package com.ats.mobile.model.sync;

import java.io.Serializable;
import java.util.Set;

public class AcessoUsuarioMobile implements Serializable {

	private static final long serialVersionUID = 1L;

	private String login;
	private String senha;
	private Long filial;
	private String nome;
	private Long usuarioId;
	private Long vendedor;
	private Set<String> aliasPerm;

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

	public Long getFilial() {
		return filial;
	}

	public void setFilial(Long filial) {
		this.filial = filial;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public Long getUsuarioId() {
		return usuarioId;
	}

	public void setUsuarioId(Long usuarioId) {
		this.usuarioId = usuarioId;
	}

	public Long getVendedor() {
		return vendedor;
	}

	public void setVendedor(Long vendedor) {
		this.vendedor = vendedor;
	}

	public Set<String> getAliasPerm() {
		return aliasPerm;
	}

	public void setAliasPerm(Set<String> aliasPerm) {
		this.aliasPerm = aliasPerm;
	}
}
