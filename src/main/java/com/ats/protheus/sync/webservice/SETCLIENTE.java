/*
 * Request wrapper of the SETCLIENTE operation of the Protheus integration service (JAX-WS): the
 * values of the ClienteProtheus record, in the order the operation takes them.
 */
package com.ats.protheus.sync.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB reads and writes the fields directly, so the accessors below play no part in binding;
 * propOrder fixes the order in which the elements are written and must name every bound field,
 * otherwise creating the JAXB context fails with an annotation error.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "filial", "codigo", "loja", "nome", "nomeFantasia", "cgcCpf", "entidadeLegal", "inscricaoEstadual", "tipoPessoa", "logradouro", "uf", "nomeEstado", "codigoMunicipio", "nomeMunicipio", "bairro", "cep", "ddd", "fone", "email", "lojasVenda", "codigoNaturezaFinanceira", "contaContábil", "atividade", "segmentoAtividade", "grauRisco", "limiteCredito", "vencimentoLimite", "integraSgr", "fomeZero", "codigoPais" })
@XmlRootElement(name = "SETCLIENTE")
public class SETCLIENTE {

	// Each element name here matches its field name, but propOrder refers to the field, so
	// renaming a field means changing its propOrder entry too, and keeping this name attribute if
	// the wire name must stay the same.
	@XmlElement(name = "filial")
	protected String filial;
	@XmlElement(name = "codigo")
	protected String codigo;
	@XmlElement(name = "loja")
	protected String loja;
	@XmlElement(name = "nome")
	protected String nome;
	@XmlElement(name = "nomeFantasia")
	protected String nomeFantasia;
	// This value, like every field except limiteCredito, is plain text with no length or format
	// check, so any digits, punctuation or blank value is sent exactly as given.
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
	@XmlElement(name = "fone")
	protected String fone;
	@XmlElement(name = "email")
	protected String email;
	@XmlElement(name = "lojasVenda")
	protected String lojasVenda;
	@XmlElement(name = "codigoNaturezaFinanceira")
	protected String codigoNaturezaFinanceira;
	// Both the field and the element name contain an accented letter, so the source must be
	// compiled with an encoding that reads it correctly, and the element is written with that
	// exact character on the wire.
	@XmlElement(name = "contaContábil")
	protected String contaContábil;
	@XmlElement(name = "atividade")
	protected String atividade;
	@XmlElement(name = "segmentoAtividade")
	protected String segmentoAtividade;
	@XmlElement(name = "grauRisco")
	protected String grauRisco;
	// The only numeric field, held as a boxed Double so it can be absent; a null value leaves the
	// element out of the XML, while a set value is written in xs:double form.
	@XmlElement(name = "limiteCredito")
	protected Double limiteCredito;
	// Kept as a String, so no format is imposed here; nothing parses or checks the text before it
	// is sent.
	@XmlElement(name = "vencimentoLimite")
	protected String vencimentoLimite;
	@XmlElement(name = "integraSgr")
	protected String integraSgr;
	@XmlElement(name = "fomeZero")
	protected String fomeZero;
	@XmlElement(name = "codigoPais")
	protected String codigoPais;

	// Accessors only store and return the reference, with no copying, trimming or validation, so a
	// null or empty string set here is marshalled as it is: null as an omitted element, empty as
	// an empty element.
	public String getFilial() {
		return filial;
	}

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

	public String getNome() {
		return nome;
	}

	public void setNome(String value) {
		this.nome = value;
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

	public String getFone() {
		return fone;
	}

	public void setFone(String value) {
		this.fone = value;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String value) {
		this.email = value;
	}

	public String getLojasVenda() {
		return lojasVenda;
	}

	public void setLojasVenda(String value) {
		this.lojasVenda = value;
	}

	public String getCodigoNaturezaFinanceira() {
		return codigoNaturezaFinanceira;
	}

	public void setCodigoNaturezaFinanceira(String value) {
		this.codigoNaturezaFinanceira = value;
	}

	// Accessor names keep the accented letter of the field; because binding uses fields, renaming
	// these would not change the XML.
	public String getContaContábil() {
		return contaContábil;
	}

	public void setContaContábil(String value) {
		this.contaContábil = value;
	}

	public String getAtividade() {
		return atividade;
	}

	public void setAtividade(String value) {
		this.atividade = value;
	}

	public String getSegmentoAtividade() {
		return segmentoAtividade;
	}

	public void setSegmentoAtividade(String value) {
		this.segmentoAtividade = value;
	}

	public String getGrauRisco() {
		return grauRisco;
	}

	public void setGrauRisco(String value) {
		this.grauRisco = value;
	}

	// Returns null when no limit was set or the incoming XML had no limiteCredito element, so
	// callers that unbox to double must check first.
	public Double getLimiteCredito() {
		return limiteCredito;
	}

	// Accepts null to clear the value, which drops the element from the next marshalled request.
	public void setLimiteCredito(Double value) {
		this.limiteCredito = value;
	}

	public String getVencimentoLimite() {
		return vencimentoLimite;
	}

	public void setVencimentoLimite(String value) {
		this.vencimentoLimite = value;
	}

	public String getIntegraSgr() {
		return integraSgr;
	}

	public void setIntegraSgr(String value) {
		this.integraSgr = value;
	}

	public String getFomeZero() {
		return fomeZero;
	}

	public void setFomeZero(String value) {
		this.fomeZero = value;
	}

	// Last element in propOrder, so it is written after all the others.
	public String getCodigoPais() {
		return codigoPais;
	}

	public void setCodigoPais(String value) {
		this.codigoPais = value;
	}

}
