/*
 * Request wrapper of the SETFORNECEDOR operation of the Protheus integration service (JAX-WS): the
 * values of the FornecedorProtheus record, in the order the operation takes them.
 */
package com.ats.protheus.sync.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binds to the XML element SETFORNECEDOR with an anonymous type. Because access is FIELD, JAXB
 * reads and writes the protected fields directly and never calls the getters or setters below. The
 * propOrder list names Java fields, not element names, and must list every bound field exactly
 * once. Adding, removing or renaming a field without the same change there makes JAXBContext
 * creation fail. Elements are written in propOrder sequence, so filial is always first and
 * fomeZero always last, whatever order the setters were called in.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "filial", "codigo", "loja", "razaoSocial", "nomeFantasia", "cgcCpf", "entidadeLegal", "inscricaoEstadual", "tipoPessoa", "logradouro", "uf", "nomeEstado", "codigoMunicipio", "nomeMunicipio", "bairro", "cep", "ddd", "telefone", "email", "codigoNaturezaFinanceira", "contaContabil", "codigoPais", "simplesNacional", "status", "recolheIss", "recolheInss", "recolhePis", "recolheCofins", "recolheCsll", "fomeZero" })
@XmlRootElement(name = "SETFORNECEDOR")
public class SETFORNECEDOR {

	// Each field is a String, so values travel as text exactly as set, with no trimming, padding
	// or length check here. A field left null is left out of the marshalled request rather than
	// sent as an empty element.
	@XmlElement(name = "filial")
	protected String filial;
	@XmlElement(name = "codigo")
	protected String codigo;
	@XmlElement(name = "loja")
	protected String loja;
	@XmlElement(name = "razaoSocial")
	protected String razaoSocial;
	@XmlElement(name = "nomeFantasia")
	protected String nomeFantasia;
	// Kept as text like every other field here, so any leading zeros or punctuation the caller
	// puts in are sent unchanged. Nothing in this class checks the digits.
	@XmlElement(name = "cgcCpf")
	protected String cgcCpf;
	@XmlElement(name = "entidadeLegal")
	protected String entidadeLegal;
	@XmlElement(name = "inscricaoEstadual")
	protected String inscricaoEstadual;
	@XmlElement(name = "tipoPessoa")
	protected String tipoPessoa;
	@XmlElement(name = "logradouro")
	protected String logradouro;
	@XmlElement(name = "uf")
	protected String uf;
	@XmlElement(name = "nomeEstado")
	protected String nomeEstado;
	@XmlElement(name = "codigoMunicipio")
	protected String codigoMunicipio;
	@XmlElement(name = "nomeMunicipio")
	protected String nomeMunicipio;
	@XmlElement(name = "bairro")
	protected String bairro;
	@XmlElement(name = "cep")
	protected String cep;
	@XmlElement(name = "ddd")
	protected String ddd;
	@XmlElement(name = "telefone")
	protected String telefone;
	@XmlElement(name = "email")
	protected String email;
	@XmlElement(name = "codigoNaturezaFinanceira")
	protected String codigoNaturezaFinanceira;
	@XmlElement(name = "contaContabil")
	protected String contaContabil;
	@XmlElement(name = "codigoPais")
	protected String codigoPais;
	// From here to fomeZero the fields are also plain String. The class gives them no fixed set of
	// allowed values, so whatever text the caller sets is what the service receives.
	@XmlElement(name = "simplesNacional")
	protected String simplesNacional;
	@XmlElement(name = "status")
	protected String status;
	@XmlElement(name = "recolheIss")
	protected String recolheIss;
	@XmlElement(name = "recolheInss")
	protected String recolheInss;
	@XmlElement(name = "recolhePis")
	protected String recolhePis;
	@XmlElement(name = "recolheCofins")
	protected String recolheCofins;
	@XmlElement(name = "recolheCsll")
	protected String recolheCsll;
	// Last of the 30 entries in propOrder, so its element closes the request body.
	@XmlElement(name = "fomeZero")
	protected String fomeZero;

	// Returns the stored reference as is, or null when it was never set. JAXB does not go through
	// this method, so logic added here would not change the XML.
	public String getFilial() {
		return filial;
	}

	// Overwrites with no check, so the last call wins. Passing null, or never calling it, drops
	// the filial element from the request, while an empty string still produces an empty element.
	public void setFilial(String value) {
		this.filial = value;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String value) {
		this.codigo = value;
	}

	public String getLoja() {
		return loja;
	}

	public void setLoja(String value) {
		this.loja = value;
	}

	public String getRazaoSocial() {
		return razaoSocial;
	}

	public void setRazaoSocial(String value) {
		this.razaoSocial = value;
	}

	public String getNomeFantasia() {
		return nomeFantasia;
	}

	public void setNomeFantasia(String value) {
		this.nomeFantasia = value;
	}

	public String getCgcCpf() {
		return cgcCpf;
	}

	public void setCgcCpf(String value) {
		this.cgcCpf = value;
	}

	public String getEntidadeLegal() {
		return entidadeLegal;
	}

	public void setEntidadeLegal(String value) {
		this.entidadeLegal = value;
	}

	public String getInscricaoEstadual() {
		return inscricaoEstadual;
	}

	public void setInscricaoEstadual(String value) {
		this.inscricaoEstadual = value;
	}

	public String getTipoPessoa() {
		return tipoPessoa;
	}

	public void setTipoPessoa(String value) {
		this.tipoPessoa = value;
	}

	public String getLogradouro() {
		return logradouro;
	}

	public void setLogradouro(String value) {
		this.logradouro = value;
	}

	public String getUf() {
		return uf;
	}

	public void setUf(String value) {
		this.uf = value;
	}

	public String getNomeEstado() {
		return nomeEstado;
	}

	public void setNomeEstado(String value) {
		this.nomeEstado = value;
	}

	public String getCodigoMunicipio() {
		return codigoMunicipio;
	}

	public void setCodigoMunicipio(String value) {
		this.codigoMunicipio = value;
	}

	public String getNomeMunicipio() {
		return nomeMunicipio;
	}

	public void setNomeMunicipio(String value) {
		this.nomeMunicipio = value;
	}

	public String getBairro() {
		return bairro;
	}

	public void setBairro(String value) {
		this.bairro = value;
	}

	public String getCep() {
		return cep;
	}

	public void setCep(String value) {
		this.cep = value;
	}

	public String getDdd() {
		return ddd;
	}

	public void setDdd(String value) {
		this.ddd = value;
	}

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String value) {
		this.telefone = value;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String value) {
		this.email = value;
	}

	// codigoNaturezaFinanceira is the 20th entry in propOrder, so it follows email and precedes
	// contaContabil in the request. Moving the field declaration alone does not change that
	// position.
	public String getCodigoNaturezaFinanceira() {
		return codigoNaturezaFinanceira;
	}

	public void setCodigoNaturezaFinanceira(String value) {
		this.codigoNaturezaFinanceira = value;
	}

	public String getContaContabil() {
		return contaContabil;
	}

	public void setContaContabil(String value) {
		this.contaContabil = value;
	}

	public String getCodigoPais() {
		return codigoPais;
	}

	public void setCodigoPais(String value) {
		this.codigoPais = value;
	}

	public String getSimplesNacional() {
		return simplesNacional;
	}

	public void setSimplesNacional(String value) {
		this.simplesNacional = value;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String value) {
		this.status = value;
	}

	public String getRecolheIss() {
		return recolheIss;
	}

	public void setRecolheIss(String value) {
		this.recolheIss = value;
	}

	public String getRecolheInss() {
		return recolheInss;
	}

	public void setRecolheInss(String value) {
		this.recolheInss = value;
	}

	public String getRecolhePis() {
		return recolhePis;
	}

	public void setRecolhePis(String value) {
		this.recolhePis = value;
	}

	public String getRecolheCofins() {
		return recolheCofins;
	}

	public void setRecolheCofins(String value) {
		this.recolheCofins = value;
	}

	public String getRecolheCsll() {
		return recolheCsll;
	}

	public void setRecolheCsll(String value) {
		this.recolheCsll = value;
	}

	public String getFomeZero() {
		return fomeZero;
	}

	// The setters keep no link between fields. The class never checks that codigo and loja are
	// both set or that any other field is filled, so a partly filled request is still marshalled,
	// without the elements that are null.
	public void setFomeZero(String value) {
		this.fomeZero = value;
	}

}
