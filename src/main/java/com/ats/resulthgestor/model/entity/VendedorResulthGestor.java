/*
 * Salesperson sent to Resulth Gestor: code, name and whether it is active, on top of the key,
 * version and token of AbstractEntityGestor.
 */
package com.ats.resulthgestor.model.entity;

public class VendedorResulthGestor extends AbstractEntityGestor {

	private static final long serialVersionUID = -4805356307546212096L;

	private String codigo;

	private String nome;

	private Boolean ativo;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

}
