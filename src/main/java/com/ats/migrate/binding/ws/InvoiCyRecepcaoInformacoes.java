/*
 * Holds the Informacoes block of a request as a single Texto string element, attached to InvoiCy
 * through setInformacoes.
 */
package com.ats.migrate.binding.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;


/**
 * <p>Java class for InvoiCyRecepcao.Informacoes complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="InvoiCyRecepcao.Informacoes"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="Texto" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvoiCyRecepcao.Informacoes", propOrder = {
    "texto"
})
public class InvoiCyRecepcaoInformacoes {

    // Required by the schema but null on a new instance. The value is written as escaped element
    // text.
    @XmlElement(name = "Texto", required = true)
    protected String texto;

    /**
     * Gets the value of the texto property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTexto() {
        // Returns the stored reference directly. After reading XML, it is whatever text the Texto
        // element held.
        return texto;
    }

    /**
     * Sets the value of the texto property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTexto(String value) {
        // No length or content check is made, and null is accepted.
        this.texto = value;
    }

}
