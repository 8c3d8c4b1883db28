/*
 * Customer account entity bound to the CRM module Accounts. Its ModuloCRM annotation lists
 * CidadeCRM and SegmentoCRM as dependencies. It holds company names, tax id, contact channels, and
 * two parallel address blocks (main and billing). Each address carries a city reference, and the
 * customer also carries a segment reference; these references are plain Long ids. Every getter
 * carries the CRM key that EntityCRM uses when building name_value_list. The setters follow as a
 * separate group and have no annotations.
 */
package com.ats.crm.sync.pojo.entity;

import com.ats.crm.sync.annotation.ModuloCRM;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

@ModuloCRM(nome = "Accounts", descricao = "Cliente", recebeDados = true, dependencia = { CidadeCRM.class, SegmentoCRM.class })
public class ClienteCRM extends EntityCRM {

	private static final long serialVersionUID = -2004819823075035048L;

	private String razaoSocial;
	private String nomeFantasia;
	// Kept as a String, so leading zeros and any punctuation are sent exactly as stored.
	private String cnpj;
	private String email;
	private String homePage;
	private String telefone;
	private String celular;
	private String fax;
	private String cepPrincipal;
	private String logradouroPrincipal;
	private String numeroPrincipal;
	private String complementoPrincipal;
	private String bairroPrincipal;
	// Only the id of the related city is held, not a CidadeCRM object.
	private Long cidadePrincipal;
	private String cepFatura;
	private String logradouroFatura;
	private String numeroFatura;
	private String complementoFatura;
	private String bairroFatura;
	// Kept separate from the main-address city and sent under a different relationship key, so the
	// two addresses can point to different cities.
	private Long cidadeFatura;
	private Long segmento;

	// The legal company name goes to the CRM's name key, and the trade name goes to the custom
	// nome_fantasia_c key.
	@JsonProperty("name")
	public String getRazaoSocial() {
		return this.razaoSocial;
	}

	@JsonProperty("nome_fantasia_c")
	public String getNomeFantasia() {
		return this.nomeFantasia;
	}

	@JsonProperty("cnpj_c")
	public String getCnpj() {
		return this.cnpj;
	}

	@JsonProperty("email1")
	public String getEmail() {
		return this.email;
	}

	@JsonProperty("website")
	public String getHomePage() {
		return this.homePage;
	}

	@JsonProperty("phone_office")
	public String getTelefone() {
		return this.telefone;
	}

	// The mobile number is sent as phone_alternate here, whereas ContatoCRM sends its mobile as
	// phone_mobile.
	@JsonProperty("phone_alternate")
	public String getCelular() {
		return this.celular;
	}

	@JsonProperty("phone_fax")
	public String getFax() {
		return this.fax;
	}

	// The main address keys mostly lack a "principal" suffix (cep_c, complemento_c), while every
	// billing key ends in _fatura_c.
	@JsonProperty("cep_c")
	public String getCepPrincipal() {
		return this.cepPrincipal;
	}

	@JsonProperty("rua_endereco_principal_c")
	public String getLogradouroPrincipal() {
		return this.logradouroPrincipal;
	}

	@JsonProperty("numero_endereco_principal_c")
	public String getNumeroPrincipal() {
		return this.numeroPrincipal;
	}

	@JsonProperty("complemento_c")
	public String getComplementoPrincipal() {
		return this.complementoPrincipal;
	}

	@JsonProperty("bairro_endereco_principal_c")
	public String getBairroPrincipal() {
		return this.bairroPrincipal;
	}

	// Keys starting with '#' name a relationship. The part before the dot matches CidadeCRM's
	// module name, and the whole string is sent as written.
	@JsonProperty("#ats_cidades.ats_cidades_accountsats_cidades_ida")
	public Long getCidadePrincipal() {
		return this.cidadePrincipal;
	}

	@JsonProperty("cep_fatura_c")
	public String getCepFatura() {
		return this.cepFatura;
	}

	@JsonProperty("rua_endereco_fatura_c")
	public String getLogradouroFatura() {
		return this.logradouroFatura;
	}

	@JsonProperty("numero_endereco_fatura_c")
	public String getNumeroFatura() {
		return this.numeroFatura;
	}

	@JsonProperty("complemento_fatura_c")
	public String getComplementoFatura() {
		return this.complementoFatura;
	}

	@JsonProperty("bairro_endereco_fatura_c")
	public String getBairroFatura() {
		return this.bairroFatura;
	}

	// Differs from the main-address key only in the _1 relationship segment, which keeps the two
	// city links distinct.
	@JsonProperty("#ats_cidades.ats_cidades_accounts_1ats_cidades_ida")
	public Long getCidadeFatura() {
		return this.cidadeFatura;
	}

	// The part before the dot is ats_Segmento, which names the segment module listed in the
	// dependencia attribute.
	@JsonProperty("#ats_Segmento.ats_segmento_accountsats_segmento_ida")
	public Long getSegmento() {
		return this.segmento;
	}

	public void setRazaoSocial(String razaoSocial) {
		this.razaoSocial = razaoSocial;
	}

	public void setNomeFantasia(String nomeFantasia) {
		this.nomeFantasia = nomeFantasia;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setHomePage(String homePage) {
		this.homePage = homePage;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

	public void setCelular(String celular) {
		this.celular = celular;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public void setCepPrincipal(String cepPrincipal) {
		this.cepPrincipal = cepPrincipal;
	}

	public void setLogradouroPrincipal(String logradouroPrincipal) {
		this.logradouroPrincipal = logradouroPrincipal;
	}

	public void setNumeroPrincipal(String numeroPrincipal) {
		this.numeroPrincipal = numeroPrincipal;
	}

	public void setComplementoPrincipal(String complementoPrincipal) {
		this.complementoPrincipal = complementoPrincipal;
	}

	public void setBairroPrincipal(String bairroPrincipal) {
		this.bairroPrincipal = bairroPrincipal;
	}

	public void setCidadePrincipal(Long cidadePrincipal) {
		this.cidadePrincipal = cidadePrincipal;
	}

	public void setCepFatura(String cepFatura) {
		this.cepFatura = cepFatura;
	}

	public void setLogradouroFatura(String logradouroFatura) {
		this.logradouroFatura = logradouroFatura;
	}

	public void setNumeroFatura(String numeroFatura) {
		this.numeroFatura = numeroFatura;
	}

	public void setComplementoFatura(String complementoFatura) {
		this.complementoFatura = complementoFatura;
	}

	public void setBairroFatura(String bairroFatura) {
		this.bairroFatura = bairroFatura;
	}

	public void setCidadeFatura(Long cidadeFatura) {
		this.cidadeFatura = cidadeFatura;
	}

	public void setSegmento(Long segmento) {
		this.segmento = segmento;
	}

	// Used when building an outgoing instance, where fields are filled through the setters.
	public ClienteCRM() {
	}

	// Incoming JSON wrapper constructor; it fills this instance from name_value_list through
	// EntityCRM.
	@JsonCreator
	public ClienteCRM(@JsonProperty("module_name") String module, @JsonProperty("name_value_list") Object props) {
		super(module, props);
	}

}
