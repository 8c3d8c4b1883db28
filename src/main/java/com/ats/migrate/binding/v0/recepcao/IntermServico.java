/*
 * Carries the intermediary of the service as a JAXB-bound element, with one field per child
 * element, which JAXB fills and writes directly through field access. Only IntermIM and
 * IntermEmail are optional; every other element is declared required, CNPJ and CPF both included.
 * All values except the municipality code are kept as text, and the accessors store and return
 * them unchanged.
 */
package com.ats.migrate.binding.v0.recepcao;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder names the Java fields, itermIE included, and sets the order in which the elements are
 * written. A field left out of it, or a name that matches no field, makes JAXB reject the class
 * when its context is built.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "intermRazaoSocial", "intermCNPJ", "intermCPF", "intermIM", "intermEmail",
		"intermEndereco", "intermNumero", "intermComplemento", "intermBairro", "intermCep", "intermCmun", "intermXmun",
		"intermFone", "itermIE" })
@XmlRootElement(name = "IntermServico")
public class IntermServico {

	// required = true only shapes the derived schema; without schema validation, input that lacks
	// the element still unmarshals and leaves the field null.
	@XmlElement(name = "IntermRazaoSocial", required = true)
	protected String intermRazaoSocial;
	@XmlElement(name = "IntermCNPJ", required = true)
	protected String intermCNPJ;
	// CNPJ and CPF are both declared required; nothing in this class makes them mutually
	// exclusive.
	@XmlElement(name = "IntermCPF", required = true)
	protected String intermCPF;
	// IntermIM and IntermEmail carry no required flag, so they are the two elements this class
	// treats as optional.
	@XmlElement(name = "IntermIM")
	protected String intermIM;
	@XmlElement(name = "IntermEmail")
	protected String intermEmail;
	@XmlElement(name = "IntermEndereco", required = true)
	protected String intermEndereco;
	@XmlElement(name = "IntermNumero", required = true)
	protected String intermNumero;
	@XmlElement(name = "IntermComplemento", required = true)
	protected String intermComplemento;
	@XmlElement(name = "IntermBairro", required = true)
	protected String intermBairro;
	// The CEP is text, so leading zeros, as in a value like 00123456, are kept exactly as read,
	// unlike the BigInteger CEP in ConstCivil.
	@XmlElement(name = "IntermCep", required = true)
	protected String intermCep;
	// IntermCmun is the one numeric field, bound as BigInteger; IntermXmun next to it is plain
	// text.
	@XmlElement(name = "IntermCmun", required = true)
	protected BigInteger intermCmun;
	@XmlElement(name = "IntermXmun", required = true)
	protected String intermXmun;
	@XmlElement(name = "IntermFone", required = true)
	protected String intermFone;
	// Input must use the element name ItermIE exactly; JAXB skips an element with any other
	// spelling and leaves this field null.
	@XmlElement(name = "ItermIE", required = true)
	protected String itermIE;

	/**
	 * Gets the value of the intermRazaoSocial property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIntermRazaoSocial() {
		return intermRazaoSocial;
	}

	/**
	 * Sets the value of the intermRazaoSocial property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setIntermRazaoSocial(String value) {
		// Stores the value unchanged; no trimming or length check happens before marshalling.
		this.intermRazaoSocial = value;
	}

	/**
	 * Gets the value of the intermCNPJ property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIntermCNPJ() {
		return intermCNPJ;
	}

	/**
	 * Sets the value of the intermCNPJ property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setIntermCNPJ(String value) {
		this.intermCNPJ = value;
	}

	/**
	 * Gets the value of the intermCPF property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIntermCPF() {
		return intermCPF;
	}

	/**
	 * Sets the value of the intermCPF property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setIntermCPF(String value) {
		this.intermCPF = value;
	}

	/**
	 * Gets the value of the intermIM property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIntermIM() {
		return intermIM;
	}

	/**
	 * Sets the value of the intermIM property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setIntermIM(String value) {
		this.intermIM = value;
	}

	/**
	 * Gets the value of the intermEmail property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIntermEmail() {
		return intermEmail;
	}

	/**
	 * Sets the value of the intermEmail property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setIntermEmail(String value) {
		this.intermEmail = value;
	}

	/**
	 * Gets the value of the intermEndereco property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIntermEndereco() {
		return intermEndereco;
	}

	/**
	 * Sets the value of the intermEndereco property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setIntermEndereco(String value) {
		this.intermEndereco = value;
	}

	/**
	 * Gets the value of the intermNumero property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIntermNumero() {
		return intermNumero;
	}

	/**
	 * Sets the value of the intermNumero property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setIntermNumero(String value) {
		this.intermNumero = value;
	}

	/**
	 * Gets the value of the intermComplemento property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIntermComplemento() {
		return intermComplemento;
	}

	/**
	 * Sets the value of the intermComplemento property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setIntermComplemento(String value) {
		this.intermComplemento = value;
	}

	/**
	 * Gets the value of the intermBairro property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIntermBairro() {
		return intermBairro;
	}

	/**
	 * Sets the value of the intermBairro property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setIntermBairro(String value) {
		this.intermBairro = value;
	}

	/**
	 * Gets the value of the intermCep property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIntermCep() {
		return intermCep;
	}

	/**
	 * Sets the value of the intermCep property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setIntermCep(String value) {
		// Whatever text is set is written as is, hyphens or spaces included.
		this.intermCep = value;
	}

	/**
	 * Gets the value of the intermCmun property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getIntermCmun() {
		return intermCmun;
	}

	/**
	 * Sets the value of the intermCmun property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setIntermCmun(BigInteger value) {
		// Any BigInteger is stored; the code is not checked against intermXmun.
		this.intermCmun = value;
	}

	/**
	 * Gets the value of the intermXmun property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIntermXmun() {
		return intermXmun;
	}

	/**
	 * Sets the value of the intermXmun property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setIntermXmun(String value) {
		this.intermXmun = value;
	}

	/**
	 * Gets the value of the intermFone property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIntermFone() {
		// Phone is text, so formatting characters survive a round trip.
		return intermFone;
	}

	/**
	 * Sets the value of the intermFone property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setIntermFone(String value) {
		this.intermFone = value;
	}

	/**
	 * Gets the value of the itermIE property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getItermIE() {
		// Returns null when the element was absent, since no default is supplied.
		return itermIE;
	}

	/**
	 * Sets the value of the itermIE property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setItermIE(String value) {
		this.itermIE = value;
	}

}
