/*
 * Record of Filial that the order import web service sends to the ECF point of sale.
 * Each field holds what the service sets, unchecked.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

/**
 * Every accessor reads or writes its field directly, and the default constructor leaves all of
 * them null, so a consumer must handle any value that was never set.
 */
public class DadosFilialJavaImportacaoECF {

	/**
	 * ativa is a String, not a Boolean, so the flag text is passed on exactly as set, and any
	 * comparison must match that exact text.
	 */
	private String ativa;
	private String bairro;
	/**
	 * cep and the other code fields, such as cnae, codIBGE, cpfCnpj and the two registrations, are
	 * Strings. That keeps leading zeros and any punctuation exactly as set, and nothing here
	 * strips or formats them.
	 */
	private String cep;
	private String cidade;
	private String cnae;
	private String codIBGE;
	/**
	 * codigo and codigoFilial are two separate fields with no link enforced between them; setting
	 * one does not update the other.
	 */
	private String codigo;
	private String codigoFilial;
	private String complemento;
	private String cpfCnpj;
	private String email;
	/**
	 * idFilialJava is the only numeric field; as a boxed Long it may be null, and unboxing it to
	 * long in that case throws NullPointerException.
	 */
	private Long idFilialJava;
	private String inscricaoEstadual;
	private String inscricaoMunicipal;
	private String logradouro;
	private String nome;
	private String nomeFantasia;
	/**
	 * nro is text, so non-digit content is kept rather than rejected.
	 */
	private String nro;
	/**
	 * regimeTributario is free text here, and no set of allowed values is enforced.
	 */
	private String regimeTributario;
	private String telefone;
	private String uf;

	public String getAtiva() {
		return ativa;
	}

	public void setAtiva(String ativa) {
		this.ativa = ativa;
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

	public String getCnae() {
		return cnae;
	}

	public void setCnae(String cnae) {
		this.cnae = cnae;
	}

	public String getCodIBGE() {
		return codIBGE;
	}

	public void setCodIBGE(String codIBGE) {
		this.codIBGE = codIBGE;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getCodigoFilial() {
		return codigoFilial;
	}

	public void setCodigoFilial(String codigoFilial) {
		this.codigoFilial = codigoFilial;
	}

	public String getComplemento() {
		return complemento;
	}

	public void setComplemento(String complemento) {
		this.complemento = complemento;
	}

	public String getCpfCnpj() {
		return cpfCnpj;
	}

	public void setCpfCnpj(String cpfCnpj) {
		this.cpfCnpj = cpfCnpj;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Long getIdFilialJava() {
		return idFilialJava;
	}

	public void setIdFilialJava(Long idFilialJava) {
		this.idFilialJava = idFilialJava;
	}

	public String getInscricaoEstadual() {
		return inscricaoEstadual;
	}

	public void setInscricaoEstadual(String inscricaoEstadual) {
		this.inscricaoEstadual = inscricaoEstadual;
	}

	public String getInscricaoMunicipal() {
		return inscricaoMunicipal;
	}

	public void setInscricaoMunicipal(String inscricaoMunicipal) {
		this.inscricaoMunicipal = inscricaoMunicipal;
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

	public String getNomeFantasia() {
		return nomeFantasia;
	}

	public void setNomeFantasia(String nomeFantasia) {
		this.nomeFantasia = nomeFantasia;
	}

	public String getNro() {
		return nro;
	}

	public void setNro(String nro) {
		this.nro = nro;
	}

	public String getRegimeTributario() {
		return regimeTributario;
	}

	public void setRegimeTributario(String regimeTributario) {
		this.regimeTributario = regimeTributario;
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
