/*
 * Customer data of a letter or a document: code, name, documents, phones, address and e-mail, as
 * the customer letter query projects them.
 */
package com.ats.basico.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable holder with no JPA mapping; it formats and checks nothing, so each field holds what
 * was set and any may be null.
 */
public class DadoCliente implements Serializable {

	private static final long serialVersionUID = 3631841192168202833L;

	/**
	 * No equals or hashCode is defined, so two holders with the same idCliente are different
	 * objects in a set or map; the numeric id and the text code are separate values.
	 */
	private Long idCliente;
	private String codCliente;
	private String cliente;
	private String emailCliente;
	/**
	 * CPF and CNPJ have separate fields, and nothing here makes them exclusive, so both can be set
	 * at once.
	 */
	private String cnpj;
	private String cpf;
	private String numeroDocumentoCliente;
	private String tipoDocumentoCliente;
	/**
	 * A java.util.Date, which also carries a time of day.
	 */
	private Date aniversario;
	/**
	 * Area code and number are split for both the phone and the mobile, all as text so leading
	 * zeros stay.
	 */
	private String dddTelefone;
	private String telefone;
	private String dddCelular;
	private String celular;
	/**
	 * The address parts are separate text fields, and none is built from the others here.
	 */
	private String logradouro;
	private String endereco;
	private String numero;
	private String bairro;
	/**
	 * Postal code as text, so a code with leading zeros keeps them.
	 */
	private String cep;
	private String cidade;
	/**
	 * State as text of any length; nothing limits it to a two-letter code.
	 */
	private String estado;

	/**
	 * Leaves every field null; the setters then fill it.
	 */
	public DadoCliente() {
	}

	/**
	 * Sets only the id; every other field stays null until its setter is called.
	 */
	public DadoCliente(Long idCliente) {
		this.idCliente = idCliente;
	}

	public Long getIdCliente() {
		return idCliente;
	}

	public void setIdCliente(Long idCliente) {
		this.idCliente = idCliente;
	}

	public String getCodCliente() {
		return codCliente;
	}

	public void setCodCliente(String codCliente) {
		this.codCliente = codCliente;
	}

	public String getCliente() {
		return cliente;
	}

	public void setCliente(String cliente) {
		this.cliente = cliente;
	}

	public String getEmailCliente() {
		return emailCliente;
	}

	public void setEmailCliente(String emailCliente) {
		this.emailCliente = emailCliente;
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

	public String getNumeroDocumentoCliente() {
		return numeroDocumentoCliente;
	}

	public void setNumeroDocumentoCliente(String numeroDocumentoCliente) {
		this.numeroDocumentoCliente = numeroDocumentoCliente;
	}

	public String getTipoDocumentoCliente() {
		return tipoDocumentoCliente;
	}

	public void setTipoDocumentoCliente(String tipoDocumentoCliente) {
		this.tipoDocumentoCliente = tipoDocumentoCliente;
	}

	public Date getAniversario() {
		return aniversario;
	}

	public void setAniversario(Date aniversario) {
		this.aniversario = aniversario;
	}

	public String getDddTelefone() {
		return dddTelefone;
	}

	public void setDddTelefone(String dddTelefone) {
		this.dddTelefone = dddTelefone;
	}

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

	public String getDddCelular() {
		return dddCelular;
	}

	public void setDddCelular(String dddCelular) {
		this.dddCelular = dddCelular;
	}

	public String getCelular() {
		return celular;
	}

	public void setCelular(String celular) {
		this.celular = celular;
	}

	public String getLogradouro() {
		return logradouro;
	}

	public void setLogradouro(String logradouro) {
		this.logradouro = logradouro;
	}

	public String getEndereco() {
		return endereco;
	}

	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public String getCep() {
		return cep;
	}

	public void setCep(String cep) {
		this.cep = cep;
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
}
