/*
 * A counted product that is inactive or does not control stock.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.io.Serializable;

/**
 * Carries only identity, text and two flags.
 */
public class ItemInventarioAux implements Serializable {

	private static final long serialVersionUID = 128089997377146713L;

	/**
	 * Wrapper Long, so it stays null until setId is called.
	 */
	private Long id;
	private String codigo;
	private String descricao;
	/**
	 * Primitive booleans default to false, so an object whose setters were never called reads as
	 * inactive and as not controlling stock.
	 */
	private boolean ativo;
	private boolean controlaEstoque;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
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

	public boolean isAtivo() {
		return ativo;
	}

	public void setAtivo(boolean ativo) {
		this.ativo = ativo;
	}

	public boolean isControlaEstoque() {
		return controlaEstoque;
	}

	public void setControlaEstoque(boolean controlaEstoque) {
		this.controlaEstoque = controlaEstoque;
	}

}
