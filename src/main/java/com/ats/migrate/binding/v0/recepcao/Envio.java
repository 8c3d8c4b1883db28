/*
 * Binds the top-level Envio element, which holds a document model name, a version number and the
 * RPS it carries. JAXB unmarshals and marshals them through the fields in that fixed order.
 */
package com.ats.migrate.binding.v0.recepcao;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "modeloDocumento", "versao", "rps" })
@XmlRootElement(name = "Envio")
public class Envio {

	// required = true marks these elements as mandatory in a schema derived from the class, but
	// nothing here stops a field from staying null.
	@XmlElement(name = "ModeloDocumento", required = true)
	protected String modeloDocumento;
    // Version is a BigDecimal, so its scale survives a round trip: 1.00 stays 1.00.
    @XmlElement(name = "Versao", required = true)
	protected BigDecimal versao;
    @XmlElement(name = "RPS", required = true)
	protected RPS rps;

	/**
	 * Gets the value of the modeloDocumento property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getModeloDocumento() {
		return modeloDocumento;
	}

	/**
	 * Sets the value of the modeloDocumento property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setModeloDocumento(String value) {
		this.modeloDocumento = value;
	}

	/**
	 * Gets the value of the versao property.
	 * 
	 * @return possible object is {@link BigDecimal }
	 * 
	 */
	public BigDecimal getVersao() {
		return versao;
	}

	/**
	 * Sets the value of the versao property.
	 * 
	 * @param value allowed object is {@link BigDecimal }
	 * 
	 */
	public void setVersao(BigDecimal value) {
		this.versao = value;
	}

	/**
	 * Gets the value of the rps property.
	 * 
	 * @return possible object is {@link RPS }
	 * 
	 */
	public RPS getRPS() {
		// The accessor names follow the RPS element name, not the lower-case field name.
		return rps;
	}

	/**
	 * Sets the value of the rps property.
	 * 
	 * @param value allowed object is {@link RPS }
	 * 
	 */
	public void setRPS(RPS value) {
		this.rps = value;
	}

}
