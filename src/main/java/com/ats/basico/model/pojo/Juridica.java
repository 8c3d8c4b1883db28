/*
 * Company: CNPJ, trade name, municipal registration and home page.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.dao.search.impl.StringFieldBridge;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;

@Audited
@Entity
public class Juridica extends TipoPessoa {

	private static final long serialVersionUID = -2693127500341886377L;

	private String cnpj;
	private String nomeFantasia;
	private String inscricaoMunicipal;
	private String homePage;

	/**
	 * Fourteen characters holds the digits alone. A formatted value (18 characters) exceeds the
	 * column. Indexed as one term for exact lookup.
	 */
	@Field(index = Index.UN_TOKENIZED)
	@Column(length = 14)
	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	/**
	 * Indexed through StringFieldBridge so it can be searched, up to 100 characters.
	 */
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@Column(length = 100)
	public String getNomeFantasia() {
		return nomeFantasia;
	}

	public void setNomeFantasia(String nomeFantasia) {
		this.nomeFantasia = nomeFantasia;
	}

	/**
	 * Optional text of up to 20 characters.
	 */
	@Column(length = 20)
	public String getInscricaoMunicipal() {
		return inscricaoMunicipal;
	}

	public void setInscricaoMunicipal(String inscricaoMunicipal) {
		this.inscricaoMunicipal = inscricaoMunicipal;
	}

	/**
	 * Free text of up to 100 characters, with no format check here.
	 */
	@Column(length = 100)
	public String getHomePage() {
		return homePage;
	}

	public void setHomePage(String homePage) {
		this.homePage = homePage;
	}
}
