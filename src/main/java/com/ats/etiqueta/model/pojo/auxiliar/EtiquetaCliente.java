/*
 * A customer listed on the customer label screen, with the data its label prints, whether it is
 * selected and how many labels to print.
 */
package com.ats.etiqueta.model.pojo.auxiliar;

import java.io.Serializable;

/**
 * A plain holder for one customer row of the label screen; every field is read and written through
 * its accessors with no check or conversion.
 */
public class EtiquetaCliente implements Serializable {

	private static final long serialVersionUID = 540170974232069508L;

	/**
	 * id is numeric while codigo is text; both are kept as given.
	 */
	private Long id;
	private String codigo;
	private String nome;
	/**
	 * Address parts are kept as separate strings, from street to city, and nothing here joins or
	 * formats them.
	 */
	private String logradouro;
	private String numeroLogradouro;
	private String complemento;
	private String bairro;
	private String cidade;
	/**
	 * Phone, mobile, fax and email are free text with no format check.
	 */
	private String telefone;
	private String celular;
	private String fax;
	private String email;
	/**
	 * Classification, segment and note are also plain text and may be null.
	 */
	private String classificacao;
	private String segmento;
	private String observacao;
	/**
	 * Starts FALSE, so a new row is unselected, and the getter returns null only after
	 * setSelecionado(null).
	 */
	private Boolean selecionado = Boolean.FALSE;
	/**
	 * A primitive int, so it is 0 until set and never null.
	 */
	private int quantidadeEtiqueta;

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

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getLogradouro() {
		return logradouro;
	}

	public void setLogradouro(String logradouro) {
		this.logradouro = logradouro;
	}

	public String getNumeroLogradouro() {
		return numeroLogradouro;
	}

	public void setNumeroLogradouro(String numeroLogradouro) {
		this.numeroLogradouro = numeroLogradouro;
	}

	public String getComplemento() {
		return complemento;
	}

	public void setComplemento(String complemento) {
		this.complemento = complemento;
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

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getClassificacao() {
		return classificacao;
	}

	public void setClassificacao(String classificacao) {
		this.classificacao = classificacao;
	}

	public String getSegmento() {
		return segmento;
	}

	public void setSegmento(String segmento) {
		this.segmento = segmento;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public Boolean getSelecionado() {
		return selecionado;
	}

	public void setSelecionado(Boolean selecionado) {
		this.selecionado = selecionado;
	}

	public int getQuantidadeEtiqueta() {
		return quantidadeEtiqueta;
	}

	/**
	 * Any int is stored as is, zero and negative counts included.
	 */
	public void setQuantidadeEtiqueta(int quantidadeEtiqueta) {
		this.quantidadeEtiqueta = quantidadeEtiqueta;
	}

}
