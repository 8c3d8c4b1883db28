/*
 * Data that the Delphi ECF client sends as XML to the order import web service, read with
 * XStream; each field is named after its XML element.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

/**
 * Because XStream by default maps XML elements to fields by name, renaming a field stops it from
 * receiving the element with the old name; any element missing from the XML leaves its field null.
 */
public class DadosClienteDelphi {

	private String bairro;
	private String celular;
	private String cep;
	private String codigo;
	/**
	 * codigoIbge and idCliente are boxed, so they stay null when their element is absent; unboxing
	 * them into int or long then throws NullPointerException, and their XML text must parse as a
	 * whole number for reading to succeed.
	 */
	private Integer codigoIbge;
	private String cpfCnpj;
	/**
	 * dataNascimento is kept as the String that was sent and is never parsed here, so any format,
	 * or an invalid date, passes through unchanged.
	 */
	private String dataNascimento;
	private String email;
	/**
	 * Compare Long ids with equals, because == compares references and autoboxing caches only -128
	 * to 127, so two separately read ids of 1000 are usually different objects.
	 */
	private Long idCliente;
	private String inscricaoEstadual;
	private String logradouro;
	private String nome;
	private String numero;
	private String telefone;
	private String uf;

	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public String getCelular() {
		return celular;
	}

	public void setCelular(String celular) {
		this.celular = celular;
	}

	public String getCep() {
		return cep;
	}

	public void setCep(String cep) {
		this.cep = cep;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Integer getCodigoIbge() {
		return codigoIbge;
	}

	public void setCodigoIbge(Integer codigoIbge) {
		this.codigoIbge = codigoIbge;
	}

	public String getCpfCnpj() {
		return cpfCnpj;
	}

	public void setCpfCnpj(String cpfCnpj) {
		this.cpfCnpj = cpfCnpj;
	}

	public String getDataNascimento() {
		return dataNascimento;
	}

	public void setDataNascimento(String dataNascimento) {
		this.dataNascimento = dataNascimento;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Long getIdCliente() {
		return idCliente;
	}

	public void setIdCliente(Long idCliente) {
		this.idCliente = idCliente;
	}

	public String getInscricaoEstadual() {
		return inscricaoEstadual;
	}

	public void setInscricaoEstadual(String inscricaoEstadual) {
		this.inscricaoEstadual = inscricaoEstadual;
	}

	public String getLogradouro() {
		return logradouro;
	}

	public void setLogradouro(String logradouro) {
		this.logradouro = logradouro;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

	public String getUf() {
		return uf;
	}

	public void setUf(String uf) {
		this.uf = uf;
	}
}
