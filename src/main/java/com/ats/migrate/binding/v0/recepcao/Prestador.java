/*
 * JAXB-bound service provider of an RPS: CNPJ or CPF, company and fantasy names, municipal, state
 * and CMC registrations and the address.
 */
package com.ats.migrate.binding.v0.recepcao;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "cnpjPrest", "cpfPrest", "xNome", "xFant", "im", "ie", "cmc", "enderPrest" })
@XmlRootElement(name = "Prestador")
public class Prestador {

	// CNPJPrest and CPFPrest are separate strings; nothing here requires exactly one of them, and
	// both are written when both are set.
	@XmlElement(name = "CNPJPrest")
	protected String cnpjPrest;
	@XmlElement(name = "CPFPrest")
	protected String cpfPrest;
	@XmlElement(name = "xNome")
	protected String xNome;
	@XmlElement(name = "xFant")
	protected String xFant;
	// The IM, IE and CMC registrations are free strings with no format check.
	@XmlElement(name = "IM")
	protected String im;
	@XmlElement(name = "IE")
	protected String ie;
	@XmlElement(name = "CMC")
	protected String cmc;
	// Written as an enderPrest child, whose content follows EnderPrest's own field order.
	@XmlElement(name = "enderPrest")
	protected EnderPrest enderPrest;

	// Accessor names follow the capitalized tags, and JAXB does not use them under field access.
	public String getCNPJPrest() {
		return cnpjPrest;
	}

	public void setCNPJPrest(String value) {
		this.cnpjPrest = value;
	}

	public String getCPFPrest() {
		return cpfPrest;
	}

	public void setCPFPrest(String value) {
		this.cpfPrest = value;
	}

	public String getXNome() {
		return xNome;
	}

	public void setXNome(String value) {
		this.xNome = value;
	}

	public String getXFant() {
		return xFant;
	}

	public void setXFant(String value) {
		this.xFant = value;
	}

	public String getIM() {
		return im;
	}

	public void setIM(String value) {
		this.im = value;
	}

	public String getIE() {
		return ie;
	}

	public void setIE(String value) {
		this.ie = value;
	}

	public String getCMC() {
		return cmc;
	}

	public void setCMC(String value) {
		this.cmc = value;
	}

	public EnderPrest getEnderPrest() {
		return enderPrest;
	}

	public void setEnderPrest(EnderPrest value) {
		this.enderPrest = value;
	}

}
