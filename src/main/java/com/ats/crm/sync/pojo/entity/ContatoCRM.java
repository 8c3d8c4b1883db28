/*
 * Contact entity bound to the CRM module Contacts, with ClienteCRM declared as its dependency. It
 * holds first and last name, phones, job title, email and the id of the linked account. Getters
 * carry the CRM keys, and the JSON creator delegates parsing of incoming data to EntityCRM.
 */
package com.ats.crm.sync.pojo.entity;

import com.ats.crm.sync.annotation.ModuloCRM;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

@ModuloCRM(nome = "Contacts", descricao = "Contato", recebeDados = true, dependencia = ClienteCRM.class)
public class ContatoCRM extends EntityCRM {

	private static final long serialVersionUID = 5301628495620069839L;

	private String primeiroNome;
	private String ultimoNome;
	private String telefone;
	private String celular;
	private String fax;
	private String cargo;
	private String email;
	private Long pessoa;

	@JsonProperty("first_name")
	public String getPrimeiroNome() {
		return this.primeiroNome;
	}

	@JsonProperty("last_name")
	public String getUltimoNome() {
		return this.ultimoNome;
	}

	@JsonProperty("phone_work")
	public String getTelefone() {
		return this.telefone;
	}

	/**
	 * The mobile number maps to phone_mobile here, while ClienteCRM maps its mobile to
	 * phone_alternate.
	 */
	@JsonProperty("phone_mobile")
	public String getCelular() {
		return this.celular;
	}

	/**
	 * Uses the same phone_fax key as ClienteCRM.
	 */
	@JsonProperty("phone_fax")
	public String getFax() {
		return this.fax;
	}

	@JsonProperty("title")
	public String getCargo() {
		return this.cargo;
	}

	@JsonProperty("email1")
	public String getEmail() {
		return this.email;
	}

	/**
	 * Holds the linked account's id under a '#'-prefixed relationship key. The Accounts part
	 * matches ClienteCRM's module name.
	 */
	@JsonProperty("#Accounts.accounts")
	public Long getPessoa() {
		return this.pessoa;
	}

	public void setPrimeiroNome(String primeiroNome) {
		this.primeiroNome = primeiroNome;
	}

	public void setUltimoNome(String ultimoNome) {
		this.ultimoNome = ultimoNome;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

	public void setCelular(String celular) {
		this.celular = celular;
	}

	public void setCargo(String cargo) {
		this.cargo = cargo;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPessoa(Long pessoa) {
		this.pessoa = pessoa;
	}

	public ContatoCRM() {
	}

	/**
	 * Jackson invokes this for an incoming wrapper; only the props argument affects the result.
	 */
	@JsonCreator
	public ContatoCRM(@JsonProperty("module_name") String module, @JsonProperty("name_value_list") Object props) {
		super(module, props);
	}

}
