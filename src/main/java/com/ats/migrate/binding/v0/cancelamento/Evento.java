/*
 * JAXB-bound Java form of an Evento element holding a CNPJ, NFS-e and RPS numbers, an RPS series,
 * an event type, tpAmb, an event code and a reason. With field access, JAXB reads and writes the
 * protected fields directly, and propOrder fixes the order in which the eight child elements are
 * written. The getters and setters only expose the fields to Java code, with no checks or
 * conversions.
 */
package com.ats.migrate.binding.v0.cancelamento;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Classe Java de anonymous complex type.
 * 
 * <p>
 * O seguinte fragmento do esquema especifica o conteúdo esperado contido dentro desta classe.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="CNPJ" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="NFSeNumero" type="{http://www.w3.org/2001/XMLSchema}integer"/>
 *         &lt;element name="RPSNumero" type="{http://www.w3.org/2001/XMLSchema}integer"/>
 *         &lt;element name="RPSSerie" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="EveTp" type="{http://www.w3.org/2001/XMLSchema}integer"/>
 *         &lt;element name="tpAmb" type="{http://www.w3.org/2001/XMLSchema}integer"/>
 *         &lt;element name="EveCodigo" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="EveMotivo" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "cnpj", "nfSeNumero", "rpsNumero", "rpsSerie", "eveTp", "tpAmb", "eveCodigo",
		"eveMotivo" })
@XmlRootElement(name = "Evento")
public class Evento {

	// Maps to the upper-case CNPJ element. With field access the accessor names such as getCNPJ
	// play no part in the binding. required = true marks the element as mandatory in the schema
	// mapping, while the setter still accepts null.
	@XmlElement(name = "CNPJ", required = true)
	protected String cnpj;
	// Numeric elements use BigInteger, so numbers of any length are held without overflow.
	@XmlElement(name = "NFSeNumero", required = true)
	protected BigInteger nfSeNumero;
	@XmlElement(name = "RPSNumero", required = true)
	protected BigInteger rpsNumero;
	// RPSSerie stays a String, so a series with letters or leading zeros keeps its exact text.
	@XmlElement(name = "RPSSerie", required = true)
	protected String rpsSerie;
	@XmlElement(name = "EveTp", required = true)
	protected BigInteger eveTp;
	// No name is given, so the element name comes from the field: tpAmb, the only lower-case
	// element in this type.
	@XmlElement(required = true)
	protected BigInteger tpAmb;
	// Code and reason are free text here; no length or content rule is applied by this class.
	@XmlElement(name = "EveCodigo", required = true)
	protected String eveCodigo;
	@XmlElement(name = "EveMotivo", required = true)
	protected String eveMotivo;

	/**
	 * Obtém o valor da propriedade cnpj.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCNPJ() {
		return cnpj;
	}

	/**
	 * Define o valor da propriedade cnpj.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCNPJ(String value) {
		// Stores the value as given, null included; no format check is made on the CNPJ.
		this.cnpj = value;
	}

	/**
	 * Obtém o valor da propriedade nfSeNumero.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getNFSeNumero() {
		return nfSeNumero;
	}

	/**
	 * Define o valor da propriedade nfSeNumero.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setNFSeNumero(BigInteger value) {
		// Any BigInteger is accepted, including zero or negative values.
		this.nfSeNumero = value;
	}

	/**
	 * Obtém o valor da propriedade rpsNumero.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getRPSNumero() {
		return rpsNumero;
	}

	/**
	 * Define o valor da propriedade rpsNumero.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setRPSNumero(BigInteger value) {
		this.rpsNumero = value;
	}

	/**
	 * Obtém o valor da propriedade rpsSerie.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRPSSerie() {
		return rpsSerie;
	}

	/**
	 * Define o valor da propriedade rpsSerie.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setRPSSerie(String value) {
		this.rpsSerie = value;
	}

	/**
	 * Obtém o valor da propriedade eveTp.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getEveTp() {
		return eveTp;
	}

	/**
	 * Define o valor da propriedade eveTp.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setEveTp(BigInteger value) {
		// EveTp is a plain BigInteger; the allowed event type codes are not checked here.
		this.eveTp = value;
	}

	/**
	 * Obtém o valor da propriedade tpAmb.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getTpAmb() {
		return tpAmb;
	}

	/**
	 * Define o valor da propriedade tpAmb.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setTpAmb(BigInteger value) {
		// Same for tpAmb: the value is stored without restricting it to a range.
		this.tpAmb = value;
	}

	/**
	 * Obtém o valor da propriedade eveCodigo.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getEveCodigo() {
		return eveCodigo;
	}

	/**
	 * Define o valor da propriedade eveCodigo.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setEveCodigo(String value) {
		this.eveCodigo = value;
	}

	/**
	 * Obtém o valor da propriedade eveMotivo.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getEveMotivo() {
		return eveMotivo;
	}

	/**
	 * Define o valor da propriedade eveMotivo.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setEveMotivo(String value) {
		// Last element in propOrder, so it is written after EveCodigo when marshalled.
		this.eveMotivo = value;
	}

}
