/*
 * JAXB-bound service taker of an RPS: registrations, name, address, phone, e-mail and site.
 */
package com.ats.migrate.binding.v0.recepcao;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds the service taker of one RPS for JAXB, which maps the annotated fields directly because of
 * field access. The getters and setters only pass values through and check nothing. The propOrder
 * names fields and sets the order of the child elements on output, so a field that is added or
 * renamed must also be placed there. All elements are optional under the annotations' defaults, so
 * any null field is left out when marshalled. Nothing here stops the CNPJ and CPF fields from both
 * being set or both being empty.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "tomaCNPJ", "tomaCPF", "tomaIE", "tomaIM", "tomaRazaoSocial", "tomatpLgr", "tomaEndereco", "tomaNumero", "tomaComplemento", "tomaBairro", "tomacMun", "tomaxMun", "tomaUF", "tomaPais", "tomaCEP", "tomaTelefone", "tomaEmail", "tomaSite", "tomaIME" })
@XmlRootElement(name = "Tomador")
public class Tomador {

	// Kept as text, so the value is marshalled exactly as set, with any leading zeros or
	// punctuation. Nothing here strips it to digits.
	@XmlElement(name = "TomaCNPJ")
	protected String tomaCNPJ;
	@XmlElement(name = "TomaCPF")
	protected String tomaCPF;
	@XmlElement(name = "TomaIE")
	protected String tomaIE;
	@XmlElement(name = "TomaIM")
	protected String tomaIM;
	@XmlElement(name = "TomaRazaoSocial")
	protected String tomaRazaoSocial;
	// The element name TomatpLgr changes case inside the word and must match the XML exactly,
	// because JAXB compares names case-sensitively.
	@XmlElement(name = "TomatpLgr")
	protected String tomatpLgr;
	@XmlElement(name = "TomaEndereco")
	protected String tomaEndereco;
	@XmlElement(name = "TomaNumero")
	protected String tomaNumero;
	@XmlElement(name = "TomaComplemento")
	protected String tomaComplemento;
	@XmlElement(name = "TomaBairro")
	protected String tomaBairro;
	// The municipality code is the only numeric field and is read as an integer, so unlike the
	// text fields it loses leading zeros on a round trip.
	@XmlElement(name = "TomacMun")
	protected BigInteger tomacMun;
	@XmlElement(name = "TomaxMun")
	protected String tomaxMun;
	@XmlElement(name = "TomaUF")
	protected String tomaUF;
	@XmlElement(name = "TomaPais")
	protected String tomaPais;
	// Kept as text rather than a number, so a code starting with zero survives a round trip.
	@XmlElement(name = "TomaCEP")
	protected String tomaCEP;
	@XmlElement(name = "TomaTelefone")
	protected String tomaTelefone;
	@XmlElement(name = "TomaEmail")
	protected String tomaEmail;
	@XmlElement(name = "TomaSite")
	protected String tomaSite;
	// Last in propOrder, so this element is written after TomaSite whatever the field's place in
	// the class.
	@XmlElement(name = "TomaIME")
	protected String tomaIME;

	public String getTomaCNPJ() {
		return tomaCNPJ;
	}

	public void setTomaCNPJ(String value) {
		this.tomaCNPJ = value;
	}

	public String getTomaCPF() {
		return tomaCPF;
	}

	public void setTomaCPF(String value) {
		this.tomaCPF = value;
	}

	public String getTomaIE() {
		return tomaIE;
	}

	public void setTomaIE(String value) {
		this.tomaIE = value;
	}

	public String getTomaIM() {
		return tomaIM;
	}

	public void setTomaIM(String value) {
		this.tomaIM = value;
	}

	public String getTomaRazaoSocial() {
		return tomaRazaoSocial;
	}

	public void setTomaRazaoSocial(String value) {
		this.tomaRazaoSocial = value;
	}

	public String getTomatpLgr() {
		return tomatpLgr;
	}

	public void setTomatpLgr(String value) {
		this.tomatpLgr = value;
	}

	public String getTomaEndereco() {
		return tomaEndereco;
	}

	public void setTomaEndereco(String value) {
		this.tomaEndereco = value;
	}

	public String getTomaNumero() {
		return tomaNumero;
	}

	public void setTomaNumero(String value) {
		this.tomaNumero = value;
	}

	public String getTomaComplemento() {
		return tomaComplemento;
	}

	public void setTomaComplemento(String value) {
		this.tomaComplemento = value;
	}

	public String getTomaBairro() {
		return tomaBairro;
	}

	public void setTomaBairro(String value) {
		this.tomaBairro = value;
	}

	public BigInteger getTomacMun() {
		return tomacMun;
	}

	public void setTomacMun(BigInteger value) {
		this.tomacMun = value;
	}

	public String getTomaxMun() {
		return tomaxMun;
	}

	public void setTomaxMun(String value) {
		this.tomaxMun = value;
	}

	public String getTomaUF() {
		return tomaUF;
	}

	public void setTomaUF(String value) {
		this.tomaUF = value;
	}

	public String getTomaPais() {
		return tomaPais;
	}

	public void setTomaPais(String value) {
		this.tomaPais = value;
	}

	public String getTomaCEP() {
		return tomaCEP;
	}

	public void setTomaCEP(String value) {
		this.tomaCEP = value;
	}

	public String getTomaTelefone() {
		return tomaTelefone;
	}

	public void setTomaTelefone(String value) {
		this.tomaTelefone = value;
	}

	public String getTomaEmail() {
		return tomaEmail;
	}

	public void setTomaEmail(String value) {
		this.tomaEmail = value;
	}

	public String getTomaSite() {
		return tomaSite;
	}

	public void setTomaSite(String value) {
		this.tomaSite = value;
	}

	public String getTomaIME() {
		return tomaIME;
	}

	public void setTomaIME(String value) {
		this.tomaIME = value;
	}

}
