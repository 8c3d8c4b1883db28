/*
 * A user's favourite report: the user that marked it, whose exclusion it holds back
 * (UsuarioDAOImpl.verificaUsuarioJaUtilizado).
 */
package com.ats.relatorio.model.pojo;

import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

@Entity
public class FavoritoRelatorio extends PersistentImpl {

	private static final long serialVersionUID = 2817402364503961175L;

	private Usuario usuario;

	@ManyToOne
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

}
