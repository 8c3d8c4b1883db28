/*
 * Items of a purchase note being typed, saved serialized for the user so that they survive the end
 * of the session and can be recovered.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.Type;

@Entity
public class ItemNotaTemporaria extends PersistentImpl {

	private static final long serialVersionUID = 298580948572612986L;

	private Usuario usuario;
	private String dados;

	@ManyToOne(fetch = FetchType.LAZY)
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	@Lob
	@Type(type = "org.hibernate.type.TextType")
	public String getDados() {
		return dados;
	}

	public void setDados(String dados) {
		this.dados = dados;
	}
}
