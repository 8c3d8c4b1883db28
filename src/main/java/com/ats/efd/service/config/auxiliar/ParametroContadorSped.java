/*
 * Accountant of the branch, as kept in the SPED parameters: identification, registration in
 * the regional council (CRC), address and contacts. Written in record 0100 of the SPED files.
 */
package com.ats.efd.service.config.auxiliar;

import com.ats.basico.model.pojo.Cidade;

import java.io.Serializable;

/**
 * Holds values only, with no validation, so any field may be null; SpedConfiguracaoServiceImpl
 * fills each property from the accountant parameter service getter of the same name and writes it
 * back through the setter of the same name.
 */
public class ParametroContadorSped implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable while the fields stay
	 * compatible; change it only when the serialized form is meant to break.
	 */
	private static final long serialVersionUID = 2060165891482344226L;

	private String nome;
	/**
	 * Kept as text exactly as set, so leading zeros and any punctuation are preserved; no
	 * formatting or check-digit test is done here.
	 */
	private String cpf;
	private String crc;
	/**
	 * Stored as text like cpf, with no check that only one of cpf and cnpj is filled.
	 */
	private String cnpj;
	private String cep;
	private String endereco;
	private String numero;
	private String complemento;
	private String bairro;
	private String telefone;
	private String fax;
	private String email;
	/**
	 * The only field that is an entity rather than text; the setter stores the reference it is
	 * given.
	 */
	private Cidade cidade;

	public String getNome() {
		return nome;
	}

	public void setNome(final String nome) {
		this.nome = nome;
	}

	public String getCpf() {
		return cpf;
	}

	public void setCpf(final String cpf) {
		this.cpf = cpf;
	}

	public String getCrc() {
		return crc;
	}

	public void setCrc(final String crc) {
		this.crc = crc;
	}

	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(final String cnpj) {
		this.cnpj = cnpj;
	}

	public String getCep() {
		return cep;
	}

	public void setCep(final String cep) {
		this.cep = cep;
	}

	public String getEndereco() {
		return endereco;
	}

	public void setEndereco(final String endereco) {
		this.endereco = endereco;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(final String numero) {
		this.numero = numero;
	}

	public String getComplemento() {
		return complemento;
	}

	public void setComplemento(final String complemento) {
		this.complemento = complemento;
	}

	public String getBairro() {
		return bairro;
	}

	public void setBairro(final String bairro) {
		this.bairro = bairro;
	}

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(final String telefone) {
		this.telefone = telefone;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(final String fax) {
		this.fax = fax;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(final String email) {
		this.email = email;
	}

	public Cidade getCidade() {
		return cidade;
	}

	public void setCidade(final Cidade cidade) {
		this.cidade = cidade;
	}
}
