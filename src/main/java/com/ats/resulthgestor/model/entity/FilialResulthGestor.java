/*
 * Branch sent to Resulth Gestor: code, name, CNPJ or CPF and whether it is active, on top of the
 * key, version and token of AbstractEntityGestor.
 */
package com.ats.resulthgestor.model.entity;

public class FilialResulthGestor extends AbstractEntityGestor {

	private static final long serialVersionUID = 2350611427009853327L;

	private String codigoFilial;

	private String nome;

	private String cnpj;

	private String cpf;

	private Boolean ativo;

	public String getCodigoFilial() {
		return codigoFilial;
	}

	public void setCodigoFilial(String codigoFilial) {
		this.codigoFilial = codigoFilial;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	public String getCpf() {
		return cpf;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

}
