/*
 * JAXB-bound address of the service provider: street type and name, number, complement, district,
 * IBGE municipality, UF, CEP, phone and e-mail.
 */
package com.ats.migrate.binding.v0.recepcao;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "tpEnd", "xLgr", "nro", "xCpl", "xBairro", "cMun", "uf", "cep", "fone", "email" })
@XmlRootElement(name = "enderPrest")
public class EnderPrest {

	@XmlElement(name = "TPEnd")
	protected String tpEnd;
	@XmlElement(name = "xLgr")
	protected String xLgr;
	@XmlElement(name = "nro")
	protected String nro;
	@XmlElement(name = "xCpl")
	protected String xCpl;
	@XmlElement(name = "xBairro")
	protected String xBairro;
	// The municipality code is a BigInteger, written as plain digits.
	@XmlElement(name = "cMun")
	protected BigInteger cMun;
	@XmlElement(name = "UF")
	protected String uf;
	// As a BigInteger the CEP loses any leading zero, so 01310100 is written as 1310100;
	// ClienteMagentoSync keeps its CEP as a String instead.
	@XmlElement(name = "CEP")
	protected BigInteger cep;
	// The phone is a number, so it holds only digits, with no spaces, brackets, hyphens or leading
	// zero.
	@XmlElement(name = "fone")
	protected BigInteger fone;
	@XmlElement(name = "Email")
	protected String email;

	// The accessors follow the capitalized XML names (getTPEnd, getXLgr, getUF, getCEP), but under
	// field access JAXB reads the fields and ignores these methods.
	public String getTPEnd() {
		return tpEnd;
	}

	public void setTPEnd(String value) {
		this.tpEnd = value;
	}

	public String getXLgr() {
		return xLgr;
	}

	public void setXLgr(String value) {
		this.xLgr = value;
	}

	public String getNro() {
		return nro;
	}

	public void setNro(String value) {
		this.nro = value;
	}

	public String getXCpl() {
		return xCpl;
	}

	public void setXCpl(String value) {
		this.xCpl = value;
	}

	public String getXBairro() {
		return xBairro;
	}

	public void setXBairro(String value) {
		this.xBairro = value;
	}

	public BigInteger getCMun() {
		return cMun;
	}

	public void setCMun(BigInteger value) {
		this.cMun = value;
	}

	public String getUF() {
		return uf;
	}

	public void setUF(String value) {
		this.uf = value;
	}

	public BigInteger getCEP() {
		return cep;
	}

	public void setCEP(BigInteger value) {
		this.cep = value;
	}

	public BigInteger getFone() {
		return fone;
	}

	public void setFone(BigInteger value) {
		this.fone = value;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String value) {
		this.email = value;
	}

}
