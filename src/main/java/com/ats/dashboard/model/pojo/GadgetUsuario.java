/*
 * A gadget that a user placed on the dashboard of a view: its type, its position and size on the
 * grid and its settings, kept as JSON text.
 */
package com.ats.dashboard.model.pojo;

import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;

import org.hibernate.validator.NotNull;

/**
 * Each row belongs to one user and one view name. A user may hold many rows, one for each gadget
 * placed.
 */
@Entity
public class GadgetUsuario extends PersistentImpl {

	private static final long serialVersionUID = 7521990447658017417L;

	private Usuario usuario;

	private String nomeView;

	private String tipo;

	private Integer x;

	private Integer y;

	private Integer largura;

	private Integer altura;

	private String config;

	@NotNull
	@ManyToOne
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * The name is required twice over: by the validator and by a non-null column of at most 100
	 * characters.
	 */
	@NotNull
	@Column(length = 100, nullable = false)
	public String getNomeView() {
		return nomeView;
	}

	public void setNomeView(String nomeView) {
		this.nomeView = nomeView;
	}

	/**
	 * The type is required in the same two ways, with a limit of 60 characters.
	 */
	@NotNull
	@Column(length = 60, nullable = false)
	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	/**
	 * The grid position and size are nullable Integers with no column constraint, so a gadget can
	 * be stored without a layout.
	 */
	public Integer getX() {
		return x;
	}

	public void setX(Integer x) {
		this.x = x;
	}

	public Integer getY() {
		return y;
	}

	public void setY(Integer y) {
		this.y = y;
	}

	public Integer getLargura() {
		return largura;
	}

	public void setLargura(Integer largura) {
		this.largura = largura;
	}

	public Integer getAltura() {
		return altura;
	}

	public void setAltura(Integer altura) {
		this.altura = altura;
	}

	@Lob
	public String getConfig() {
		return config;
	}

	public void setConfig(String config) {
		this.config = config;
	}

}
