/*
 * Contact and address data of a person of the due-date consultation; each property is filled by
 * the query alias of the same name.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import java.io.Serializable;

/**
 * Plain holder with no logic: accessors store and return fields unchanged, and every property is a
 * reference type that stays null until set.
 */
public class DadosPessoaConsultaVencimento implements Serializable {

	/**
	 * Fixed serialization version; copies serialized under another value fail to deserialize.
	 */
	private static final long serialVersionUID = -820008262652265533L;

	/**
	 * pessoaId is numeric and codigoPessoa is text; both are kept and neither is derived from the
	 * other.
	 */
	private Long pessoaId;
	private String codigoPessoa;
	private String email;
	/**
	 * telefone, celular and fax are three independent strings with no format check.
	 */
	private String telefone;
	private String celular;
	private String fax;
	/**
	 * enderecoCompleto is stored alongside logradouro, bairro, cidade and estado; nothing here
	 * builds it from those parts or keeps the two in step.
	 */
	private String enderecoCompleto;
	private String logradouro;
	private String bairro;
	private String cidade;
	private String estado;
	private String nomeFantasia;
	/**
	 * cnpj and cpf are separate; the class does not choose between them, so a reader must check
	 * which one is filled.
	 */
	private String cnpj;
	private String cpf;

	public Long getPessoaId() {
		return pessoaId;
	}

	public void setPessoaId(Long pessoaId) {
		this.pessoaId = pessoaId;
	}

	public String getCodigoPessoa() {
		return codigoPessoa;
	}

	public void setCodigoPessoa(String codigoPessoa) {
		this.codigoPessoa = codigoPessoa;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

	public String getCelular() {
		return celular;
	}

	public void setCelular(String celular) {
		this.celular = celular;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getEnderecoCompleto() {
		return enderecoCompleto;
	}

	public void setEnderecoCompleto(String enderecoCompleto) {
		this.enderecoCompleto = enderecoCompleto;
	}

	public String getLogradouro() {
		return logradouro;
	}

	public void setLogradouro(String logradouro) {
		this.logradouro = logradouro;
	}

	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public String getCidade() {
		return cidade;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getNomeFantasia() {
		return nomeFantasia;
	}

	public void setNomeFantasia(String nomeFantasia) {
		this.nomeFantasia = nomeFantasia;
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
}
