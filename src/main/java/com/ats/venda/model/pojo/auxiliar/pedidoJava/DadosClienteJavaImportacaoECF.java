/*
 * Record of Cliente that the order import web service sends to the ECF point of sale.
 * Each field holds what the service sets, unchecked.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

/**
 * Mutable bean with every field null until set and no validation in any setter; it carries two
 * address blocks, the plain fields and their twins ending in Ent, which are set and read
 * independently, so filling one block never fills the other.
 */
public class DadosClienteJavaImportacaoECF {

	/**
	 * ativo and bloqueado are Strings rather than booleans, so any text is accepted; compare them
	 * by content with equals, since == tests object identity.
	 */
	private String ativo;
	private String bairro;
	private String bairroEnt;
	private String bloqueado;
	private String celular;
	private String cep;
	private String cepEnt;
	private String cidade;
	private String cidadeEnt;
	/**
	 * cnpj and cpf are separate fields and nothing here ties them together, so a record may carry
	 * both, one or neither; as Strings they keep leading zeros and any punctuation as received.
	 */
	private String cnpj;
	/**
	 * Both IBGE codes are boxed Integers that are null until set; unboxing a null into int throws
	 * NullPointerException.
	 */
	private Integer codIBGE;
	private Integer codIBGEEnt;
	private String codigo;
	private String complemento;
	private String complementoEnt;
	private String cpf;
	private String email;
	private String fone;
	/**
	 * Compare this Long id with equals, because Long caching covers only -128 to 127, so == on two
	 * separately boxed ids such as 500 may return false.
	 */
	private Long id;
	private String ie;
	private String im;
	/**
	 * limiteCredito is a binary Double, so a limit of 0.1 is held as the nearest double and a sum
	 * such as 0.1 + 0.2 gives 0.30000000000000004; round before comparing a total against it.
	 */
	private Double limiteCredito;
	private String logradouro;
	private String logradouroEnt;
	private String nome;
	/**
	 * nro and nroEnt are Strings, so values with letters or leading zeros are held as given and
	 * are never range-checked.
	 */
	private String nro;
	private String nroEnt;
	private String uf;
	private String ufEnt;
	/**
	 * version here is a String, unlike the Date that some other records of this package use, so no
	 * date arithmetic or ordering applies to it.
	 */
	private String version;

	public String getAtivo() {
		return ativo;
	}

	public void setAtivo(String ativo) {
		this.ativo = ativo;
	}

	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public String getBairroEnt() {
		return bairroEnt;
	}

	public void setBairroEnt(String bairroEnt) {
		this.bairroEnt = bairroEnt;
	}

	public String getBloqueado() {
		return bloqueado;
	}

	public void setBloqueado(String bloqueado) {
		this.bloqueado = bloqueado;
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

	public String getCepEnt() {
		return cepEnt;
	}

	public void setCepEnt(String cepEnt) {
		this.cepEnt = cepEnt;
	}

	public String getCidade() {
		return cidade;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	public String getCidadeEnt() {
		return cidadeEnt;
	}

	public void setCidadeEnt(String cidadeEnt) {
		this.cidadeEnt = cidadeEnt;
	}

	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	public Integer getCodIBGE() {
		return codIBGE;
	}

	public void setCodIBGE(Integer codIBGE) {
		this.codIBGE = codIBGE;
	}

	public Integer getCodIBGEEnt() {
		return codIBGEEnt;
	}

	public void setCodIBGEEnt(Integer codIBGEEnt) {
		this.codIBGEEnt = codIBGEEnt;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getComplemento() {
		return complemento;
	}

	public void setComplemento(String complemento) {
		this.complemento = complemento;
	}

	public String getComplementoEnt() {
		return complementoEnt;
	}

	public void setComplementoEnt(String complementoEnt) {
		this.complementoEnt = complementoEnt;
	}

	public String getCpf() {
		return cpf;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFone() {
		return fone;
	}

	public void setFone(String fone) {
		this.fone = fone;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getIe() {
		return ie;
	}

	public void setIe(String ie) {
		this.ie = ie;
	}

	public String getIm() {
		return im;
	}

	public void setIm(String im) {
		this.im = im;
	}

	public Double getLimiteCredito() {
		return limiteCredito;
	}

	public void setLimiteCredito(Double limiteCredito) {
		this.limiteCredito = limiteCredito;
	}

	public String getLogradouro() {
		return logradouro;
	}

	public void setLogradouro(String logradouro) {
		this.logradouro = logradouro;
	}

	public String getLogradouroEnt() {
		return logradouroEnt;
	}

	public void setLogradouroEnt(String logradouroEnt) {
		this.logradouroEnt = logradouroEnt;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getNro() {
		return nro;
	}

	public void setNro(String nro) {
		this.nro = nro;
	}

	public String getNroEnt() {
		return nroEnt;
	}

	public void setNroEnt(String nroEnt) {
		this.nroEnt = nroEnt;
	}

	public String getUf() {
		return uf;
	}

	public void setUf(String uf) {
		this.uf = uf;
	}

	public String getUfEnt() {
		return ufEnt;
	}

	public void setUfEnt(String ufEnt) {
		this.ufEnt = ufEnt;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
